/*
 * Orders home list items by numeric type. Type 0 comes first and type 7 comes last. The rest are
 * ordered by type, with enabled items ahead of disabled ones.
 */
package gz.calrovia.weidong.ui.comparator;

import gz.calrovia.weidong.ui.adapter.HomeListAdapter;

import java.util.Comparator;

public class ItemTypeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        HomeListAdapter.HomeItem ct = (HomeListAdapter.HomeItem) lhs;
        HomeListAdapter.HomeItem ct2 = (HomeListAdapter.HomeItem) rhs;
        return compareByType(ct, ct2);
    }

    public int compareByType(HomeListAdapter.HomeItem ct, HomeListAdapter.HomeItem ct2) {
        if (ct.type == ct2.type) {
            return 0;
        } else if (ct.type == 0) {
            return -1;
        } else if (ct2.type == 0) {
            return 1;
        } else if (ct.type == 7) {//TODO 空白页签放在尾部
            return 1;
        } else if(ct2.type == 7){
            return -1;
        }
        int type = ct.type;
        int type_2 = ct2.type;
        // Subtracting 100 from the enabled side puts it first whatever its type: enabled type 5
        // against disabled type 3 becomes -95 versus 3, so the result is -1.
        if (ct.enabled && !ct2.enabled) {
            type -= 100;
        } else if (!ct.enabled && ct2.enabled) {
            type_2 -= 100;
        }
        return type > type_2 ? 1 : -1;
    }
}
