package com.ixdavex.yjy.ui.activity.aa;

/**
 * One editable row of ListaaActivity: a name and the two values typed into it.
 */
public class ListDataBean {

    private String name;
    private String man;
    private String jian;

    public void setName(String name) {
        this.name = name;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getJian() {
        return jian;
    }

    public void setJian(String jian) {
        this.jian = jian;
    }
}
