/*
 * Single callback receiving the chosen category's position.
 */
package unnamed

/** 分类弹窗选中某一项（位置）时回调 */
interface OnCategorySelectListener {
    fun onSelect(position: Int)
}
