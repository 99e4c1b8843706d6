// Stand-in for EasyTagDragView: a tag with an id and a title.
package com.wenhuaijun.easytagdragview.bean;

public class SimpleTitleTip implements Tip {

    private String id;
    private String tip;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
