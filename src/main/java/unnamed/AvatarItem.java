package unnamed;

/** An item of a multi-type list: its view type decides how the list shows it. */
public interface AvatarItem {
    int getItemType();
}
