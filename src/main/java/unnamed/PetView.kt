/*
 * Screen that shows one page of pets; reacting to a pet change is optional.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** 宠物列表：展示一页宠物 */
interface PetView {
    fun showPets(list: ArrayList<PetBean>)

    fun onPetChanged(petIndex: Int) {}
}
