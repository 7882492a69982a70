/*
 * Mutable holder grouping an optional Fragment with a page number, a total and a label.
 */
package unnamed

import androidx.fragment.app.Fragment

class FragmentState {
    var fragment: Fragment? = null
    var pageNumber: Int = 0
    var total: Int = 0
    var label: String = ""
}
