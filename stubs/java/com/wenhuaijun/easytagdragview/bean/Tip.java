// Stand-in for EasyTagDragView: a tag the drag view shows, known by its id.
package com.wenhuaijun.easytagdragview.bean;

public interface Tip {

    String getId();
}
