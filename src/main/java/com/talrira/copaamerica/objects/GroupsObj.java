/*
 * Describes a group by id and name together with its list of ClubsObj teams. The constructor and
 * the accessors only touch these three fields.
 */
package com.talrira.copaamerica.objects;

import java.util.ArrayList;

public class GroupsObj {
    private int idGroup;
    private String nameGroup;
    private ArrayList<ClubsObj> listTeam;
    private String clubNameOne;
    private int logoClubOne;
    private String clubNameTwo;
    private int logoClubTwo;
    private String clubNameThree;
    private int logoClubThree;
    private String clubNameFour;
    private int logoClubFour;
    private String groupsName;
    private int id;

    /**
     * The list reference is kept as passed, so later changes the caller makes to that list show up
     * through getListTeam.
     */
    public GroupsObj(int idGroup, String nameGroup, ArrayList<ClubsObj> listTeam){
        this.idGroup = idGroup;
        this.nameGroup = nameGroup;
        this.listTeam = listTeam;
    }

    public ArrayList<ClubsObj> getListTeam() {
        return listTeam;
    }

    public void setListTeam(ArrayList<ClubsObj> listTeam) {
        this.listTeam = listTeam;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    public String getNameGroup() {
        return nameGroup;
    }

    public void setNameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
    }
}
