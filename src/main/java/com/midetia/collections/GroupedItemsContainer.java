package com.midetia.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对象按组分类的容器
 *
 * @param <G> 用于分组的类型
 * @param <I> 被分组的子项类型
 */
public class GroupedItemsContainer<G, I> {

    /**
     * Placeholder map only; the constructor replaces it with one built from the supplied IDMapper.
     */
    DistinctMultiHashMap<G, I> mMultiHashMap = new DistinctMultiHashMap<>();

    IGroupMapper<G, I> mGroupMapper;

    /**
     * @param mIDMapper 所有GroupedItem共用一个IDMapper才能保证GroupedItem的唯一性
     */
    public GroupedItemsContainer(IGroupMapper<G, I> groupMapper, DistinctMultiHashMap.IDMapper<G, I> mIDMapper) {

        this.mGroupMapper = groupMapper;
        this.mMultiHashMap = new DistinctMultiHashMap<>(mIDMapper);
    }

    /**
     * 必须设置好IGroupMapper对象之后才能调用该容器的其他方法
     */
    public IGroupMapper<G, I> getGroupMapper() {
        return mGroupMapper;
    }

    public void setGroupMapper(IGroupMapper<G,I> mGroupMapper){
        this.mGroupMapper = mGroupMapper;
    }

    /**
     * Builds a new map, so every item added before this call is no longer reachable through the
     * container.
     */
    public void setIDMapper(DistinctMultiHashMap.IDMapper<G, I> mIDMapper){
        this.mMultiHashMap = new DistinctMultiHashMap<>(mIDMapper);
    }

    public int size() {
        return this.mMultiHashMap.valuesSize();
    }

    /**
     * 添加一个子项
     */
    public void addListItem(I item) {

        // With no mapper set, or when the mapper returns null for the item, the item is silently
        // not stored.
        if (this.mGroupMapper != null) {
            G key = this.mGroupMapper.listItemToGroup(item);
            if (key == null)
                return;
            this.mMultiHashMap.add(key, item);
        }
    }

    /**
     * 将一个子项从容器中删除
     */
    public void removeListItem(I item) {
        this.mMultiHashMap.removeValue(item);
    }

    /**
     * 获取子项属于的分组项
     */
    public G getGroupItem(I item) {
        return this.mMultiHashMap.getKey(item);
    }

    /**
     * 获得当前容器中存在的所有分组项对象.
     * 通过ID确定一个分组对象是否已经添加至行表,并取出代表该分组对象的子项添加至行表.
     */
    public List<G> getGroups() {
        ArrayList<G> groupItems = new ArrayList<>();
        // The entry key is typed Object, so the group is rebuilt by mapping the entry's first
        // item; empty lists produce no group.
        for (Map.Entry<Object, List<I>> entry : this.mMultiHashMap.entrySet()) {
            if (entry.getValue().size() > 0)
                groupItems.add(this.getGroupMapper().listItemToGroup(entry.getValue().get(0)));
        }
        return groupItems;
    }

    /**
     * 根据分组对象获取相应的子项列表
     */
    public List<I> getListItems(G group){
        return this.mMultiHashMap.get(group);
    }

    /**
     * 根据行索引获取子项对象，分组对象不占行
     *
     */
    public I getListItem(int position){
        // Flattens all lists in iteration order with no rows for groups; with list sizes 2 and 3,
        // position 3 fails the first test (3 < 2), so currentCount becomes 2, then 3 < 5 returns
        // item index 1 of the second list.
        int currentCount = 0;
        for (Map.Entry<Object, List<I>> entry : this.mMultiHashMap.entrySet()) {
            if (position < entry.getValue().size() + currentCount) {
                return entry.getValue().get(position - currentCount);
            } else {
                currentCount += entry.getValue().size();
            }
        }
        // Reached when position is at or past the total item count, or is negative after all lists
        // are empty.
        return null;
    }

    public interface IGroupMapper<G, I> {
        public G listItemToGroup(I listItem);
    }
}
