/*
 * Generic list adapter base that keeps its items in an in-memory list and builds each row view and
 * holder once through buildViewAndHolder. The holder is stored in the view's tag, and getView
 * hands every item to bindView. It also counts pages for incremental loading through addPageSync,
 * and supports filtering: filter copies the full list into backup and trims the visible list.
 * Every later add, insert, remove or clear edits both lists, so restoring still yields all items.
 * Each mutation ends with notifyDataSetChanged.
 */
package com.ixdavex.bybaselib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdavex.bybaselib.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class MyBaseAdapter<Bean, Holder> extends BaseAdapter {

  /**
   * Click callback set through setOnClickLitener; this class only stores it, so subclasses decide
   * when to invoke it.
   */
  public OnClickLitener mOnClickLitener;
  /**
   * Captured from the parent on the first getView and null until then, which is why
   * getLayoutInflater and getContext throw before any row is built.
   */
  LayoutInflater inflater;

  List<Bean> list;
  /**
   * Full, unfiltered copy while a filter is active and null otherwise; list then holds only the
   * items that passed the filter.
   */
  List<Bean> backup;
  /**
   * 当前加载的页号
   */
  int pageIndex = 1;
  /**
   * 每页的item数目。该处取默认值，根据具体情况另外指定。
   */
  int pageSize;
  /**
   * 是否所有数据都已经加载完毕
   */
  boolean isAllLoaded;

  /**
   * Starts empty with a page size of 20, so addPageSync treats any page shorter than 20 items as
   * the last one.
   */
  public MyBaseAdapter() {
    list = new ArrayList<>();
    setPageSize(20);
  }

  public LayoutInflater getLayoutInflater() {
    if (inflater == null) {
      throw new IllegalAccessError("请在第一次getView之后调用");
    }
    return inflater;
  }
  public Context getContext(){
    return getLayoutInflater().getContext();
  }
  public void setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public int getPageSize() {
    return pageSize;
  }

  /**
   * Items are appended through addAll, so a null list throws from ArrayList.addAll.
   */
  public MyBaseAdapter(List<Bean> list) {
    this();
    addAll(list);
  }

  /**
   * Returns the live backing list, not a copy, so edits to it bypass backup and
   * notifyDataSetChanged; getBeanListCopy returns a snapshot instead.
   */
  public List<Bean> getAllItem() {
    return list;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids change with inserts, removals and filtering.
    return position;
  }

  @SuppressWarnings("unchecked")
  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {
    if (inflater == null)
      inflater = LayoutInflater.from(parent.getContext());
    View view = convertView;
    Holder h;

    // A recycled convertView already carries its holder in the tag, so only a fresh view goes
    // through buildViewAndHolder.
    if (view == null) {
      ViewHolderPair<Holder> p = buildViewAndHolder(parent, inflater);
      view = p.view;
      h = p.holder;
      view.setTag(h);
    } else {
      h = (Holder) view.getTag();
    }
    final Bean item = (Bean) getItem(position);
    bindView(item, h, position);

    return view;
  }

  /**
   * 新数据加载完毕，更新分页相关的计数（使用同步方式）。
   *
   * @param arrivedList
   *          新加载的数据
   * @return 是否所有数据都已经加载完毕
   */
  public boolean addPageSync(List<Bean> arrivedList) {
    // Once the last page has arrived, further pages are dropped until reset clears the flag; a
    // null page ends loading without changing the list or pageIndex.
    if (isAllLoaded) {
      return true;
    }
    if (arrivedList == null) {
      isAllLoaded = true;
      return true;
    }
    // With a zero page size the short-page test below could never be true, so it is rejected
    // before any state changes.
    if (pageSize == 0) {
      Logger.i("Test", "请指定分页大小");
      throw new IllegalStateException("请指定分页大小！");
    }
    // Example with pageSize 20: a page of 20 items advances pageIndex from 1 to 2 and returns
    // false; a later page of 7 items sets isAllLoaded and returns true, and an empty page ends
    // loading the same way.
    pageIndex++;
    addAll(arrivedList);
    notifyDataSetChanged();
    if (arrivedList.size() < pageSize) {
      isAllLoaded = true;
      return true;
    }
    return false;

  }
  /**
   * 新数据加载完毕，更新分页相关的计数（使用同步方式）。
   *
   * @param arrivedList
   *          新加载的数据
   * @return 是否所有数据都已经加载完毕
   */
  public boolean addPageSync(List<Bean> arrivedList,int index) {
    if (isAllLoaded) {
      return true;
    }
    if (arrivedList == null) {
      isAllLoaded = true;
      return true;
    }
    if (pageSize == 0) {
      Logger.i("Test", "请指定分页大小");
      throw new IllegalStateException("请指定分页大小！");
    }
    pageIndex++;
    // Same paging rules as the single-argument form, but the page is inserted starting at index
    // instead of appended.
    addAll(arrivedList,index);
    notifyDataSetChanged();
    if (arrivedList.size() < pageSize) {
      isAllLoaded = true;
      return true;
    }
    return false;

  }

  /**
   * @return 是否所有数据都已经加载完毕
   */
  public boolean isAllLoaded() {
    return isAllLoaded;
  }

  /**
   * Casts the id back to a position, matching getItemId, which returns positions.
   */
  public Bean getItemAt(long id) {
    return (Bean) getItem((int) id);
  }

  /**
   * 创建视图。
   *
   * @param parent
   *          父ViewGroup
   * @param inflater
   *          布局填充器
   * @return [View + ViewHolder]对，包含了新建的视图
   */
  public abstract ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent,
      LayoutInflater inflater);

  /**
   * 实现绑定数据到视图。
   *
   * @param itemData
   *          数据bean
   * @param h
   *          数据cell视图持有者
   * @param position
   *          当前是第几个item
   */
  public abstract void bindView(Bean itemData, Holder h, int position);

  /**
   * @return 当前加载的页数
   */
  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * 重置分页数据。
   */
  public void reset() {
    // Clearing the flag and the page counter lets addPageSync accept pages again from page 1;
    // clear also empties backup while a filter is active.
    isAllLoaded = false;
    pageIndex = 1;
    clear();
  }

  /**
   * 添加数据
   *
   * 注意如果要清空过滤状态，必须同时清空数据源和备份源
   *
   * @param itemList
   *          数据
   */
  public void addAll(Collection<Bean> itemList) {
    list.addAll(itemList);
    if (backup != null)
      backup.addAll(itemList);
    notifyDataSetChanged();
  }
  /**
   * 在指定的position起添加数据
   *
   * 注意如果要清空过滤状态，必须同时清空数据源和备份源
   *
   * @param itemList
   *          数据
   */
  public void addAll(Collection<Bean> itemList,int index) {
    list.addAll(index,itemList);
    if (backup != null)
      backup.addAll(backupIndexOf(index + itemList.size()),itemList);
    notifyDataSetChanged();
  }

  public void clear() {
    list.clear();
    if (backup != null)
      backup.clear();
    notifyDataSetChanged();
  }

  public void add(Bean item) {
    list.add(item);
    if (backup != null)
      backup.add(item);
    notifyDataSetChanged();
  }
  public void remove(int position) {
    Bean removed = list.remove(position);
    if (backup != null)
      backup.remove(removed);
    notifyDataSetChanged();
  }
  public void add(int position, Bean item) {
    list.add(position, item);
    // position + 1 now points at the item that followed the inserted one, so backup gets the item
    // just before that same item.
    if (backup != null)
      backup.add(backupIndexOf(position + 1), item);
    notifyDataSetChanged();
  }

  private int backupIndexOf(int position) {
    // Maps a visible position to the backup index of the item at that position, found by equals;
    // positions at or past the end map to backup.size().
    return position < list.size() ? backup.indexOf(list.get(position)) : backup.size();
  }
  public void remove(Bean item) {
    list.remove(item);
    if (backup != null)
      backup.remove(item);
    notifyDataSetChanged();
  }

  /**
   * 过滤数据
   *
   * @param constraint
   *          过滤条件
   * @param listener
   *          过滤实现
   */
  public void filter(String constraint, OnFilterListener<Bean> listener) {
    // 必须先恢复状态，否则会影响backup
    restoreFilterState();

    // Taken after restoring, so backup always holds every item rather than the result of an
    // earlier filter.
    backup = new ArrayList<>(list);

    Iterator<Bean> iterator = list.iterator();
    int index = 0;
    while (iterator.hasNext()) {
      Bean value = iterator.next();
      // index is the item's position in the unfiltered list and counts every item, kept or
      // removed.
      if (!listener.processFilter(constraint, value, index++)) {
        iterator.remove();
      }
    }

    notifyDataSetChanged();
  }

  /**
   * 获取当前数据集合的一个拷贝
   */
  public List<Bean> getBeanListCopy() {
    return new ArrayList<>(list);
  }

  /**
   * 将此Adapter所持有的数据列表强制与原始数据集同步
   *
   * @param original
   *          原始数据集
   */
  public void syncWithList(List<Bean> original) {
    // While a filter is active, clear and addAll both update backup too, so list and backup each
    // end up holding all of original with nothing filtered out.
    clear();
    addAll(original);
  }

  /**
   * 恢复过滤之前的数据状态，如果尚未过滤，则无动作
   */
  void restoreFilterState() {
    if (backup != null) {
      // The backup list object itself becomes the visible list; no copy is made.
      list = backup;
      backup = null;
      notifyDataSetChanged();
    }
  }

  /**
   * 过滤监听器，给过滤算法提供支持接口
   *
   * @param <T>
   *          数据bean类型
   */
  public interface OnFilterListener<T> {
    /**
     * 当检查某一项是否需要过滤的时候回调此接口
     * @param constraint 当前过滤条件
     * @param bean 当前的数据bean
     * @param index 数据index
     * @return true，如果此项符合条件，应该保留下来，否则将被过滤掉
     */
    boolean processFilter(String constraint, T bean, int index);
  }

  public void setOnClickLitener(OnClickLitener mOnClickLitener){
    this.mOnClickLitener=mOnClickLitener;
  }
  public interface OnClickLitener{
    void onClick(View view,int position);
    void onLongClick(View view,int position);
  }
}
