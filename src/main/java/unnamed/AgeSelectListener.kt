package unnamed

/** AgeDialog's answer: the chosen age text, or null when closed without a choice. */
interface AgeSelectListener {
    fun onAgeSelected(age: String?)
}
