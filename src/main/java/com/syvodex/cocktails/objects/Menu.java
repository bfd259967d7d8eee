package com.syvodex.cocktails.objects;

/**
 * An item of the swirl rollers, a Drink or a Category: its id and its name.
 */
public class Menu {
    protected String name;
    private Integer id;

    public Menu(String image, Integer id, int parentId, String name, String type){
        this.id = id;
        this.name = name;
    }

    public Integer getId(){
        return id;
    }

    public String getName(){
        return name;
    }
}
