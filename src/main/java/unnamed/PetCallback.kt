package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/**
 * 灵动岛页：WidgetPresenter 把宠物列表、加载失败与解锁结果交给它。
 */
interface PetCallback {
    /** 宠物列表已取到（第一项为“无宠物”） */
    fun setPets(pets: ArrayList<IslandPetBean>)

    /** 宠物列表加载失败 */
    fun setLoadState()

    /** 解锁完成，type 为解锁方式 */
    fun dispatch(type: Int)

    /** 当前选中宠物的小组件编号 */
    fun getCurrentWidgetCode(): String
}
