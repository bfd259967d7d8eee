/*
 * Menu entry for a drink recipe, built from its id and name.
 */
package com.syvodex.cocktails.objects;

public class Drink extends Menu {
    public Drink(Integer recipeIdIn, String recipeNameIn){
        super("", recipeIdIn, -1, recipeNameIn, "Drink");
    }
}
