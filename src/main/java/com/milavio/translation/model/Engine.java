/*
 * Lists the supported translation engines, each with a display name, and maps a display name back
 * to its engine.
 */
package com.milavio.translation.model;

public enum  Engine {
    BAI_DU("百度"),YOU_DAO("有道"),GOOGLE("谷歌"),I_CI_BA("爱词霸");
    public String name;
    Engine(String name){
        this.name=name;
    }

    /**
     * Matches on the display name, not the constant name; an unknown or null name falls back to
     * BAI_DU.
     */
    public static Engine forEngineName(String engineName){
        for (Engine engine:Engine.values()) {
            if(engine.name.equals(engineName)){
                return engine;
            }
        }
        return BAI_DU;
    }

}
