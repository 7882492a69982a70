/*
 * Pet list view that can also show a no-network state.
 */
package unnamed

/** 我的宠物：展示宠物，请求失败时显示无网络 */
interface MyPetView : PetView {
    fun showNoNet(i: Int)
}
