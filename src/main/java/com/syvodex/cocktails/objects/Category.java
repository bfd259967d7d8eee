/*
 * Menu entry for a drink category, built from its id and name, and compared with other categories
 * by name.
 */
package com.syvodex.cocktails.objects;

public class Category extends Menu {
    public Category(Integer catId, String catName){
        super("", catId, -1, catName, "Category");
    }

    public int compareTo(Category item){
        int lastCmp = this.name.compareTo(item.name);
        return (lastCmp != 0 ? lastCmp : this.name.compareTo(item.name));
    }
}
