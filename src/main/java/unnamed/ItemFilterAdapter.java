/*
 * Matches an index when itemFilter accepts the userData of the ListItem stored at that index in
 * itemList.
 */
package unnamed;

public class ItemFilterAdapter implements IntMatcher {
    public ItemList itemList;
    public ItemPredicate itemFilter;
    @Override
    public boolean matches(int index) {
        ListItem itemData = (ListItem) itemList.get(index);
        return itemFilter.test(itemData.userData);
    }
}
