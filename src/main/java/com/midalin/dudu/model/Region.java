/*
 * Node of the province, city and district tree that GetCityUtil builds. It holds its own id, its
 * parent's id, a name and a type string, plus an optional list of child nodes. It is Serializable
 * so it can be passed between screens.
 */
package com.midalin.dudu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Region implements Serializable{
    private String region_id;
    private String parent_id;
    private String region_name;
    private String region_type;

    /**
     * Null on leaf nodes, because GetCityUtil sets it only when the JSON object has a "chlid" key.
     * Check it before iterating.
     */
    private ArrayList<Region> chlid;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public ArrayList<Region> getChlid() {
        return chlid;
    }

    public void setChlid(ArrayList<Region> chlid) {
        this.chlid = chlid;
    }
}
