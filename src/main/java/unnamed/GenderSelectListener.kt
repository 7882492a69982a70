package unnamed

/** GenderDialog's answer: the chosen gender text, or null when closed without a choice. */
interface GenderSelectListener {
    fun onGenderSelected(gender: String?)
}
