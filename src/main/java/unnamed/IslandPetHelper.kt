package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/** Finds the island pet of a widget code (the selected pet is saved as its widget code). */
object IslandPetHelper {
    fun findPet(widgetCode: String): IslandPetEnum {
        if (widgetCode.isEmpty()) return IslandPetEnum.Null
        return IslandPetEnum.values().firstOrNull { it.widgetCode == widgetCode } ?: IslandPetEnum.Null
    }
}
