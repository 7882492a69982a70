package unnamed

import androidx.appcompat.app.AppCompatActivity

/** A screen's view part: given its presenter, attached to its activity and following its lifecycle. */
interface BaseView2 {
    fun setPresenter(presenter: MvpPresenter)
    fun attach(activity: AppCompatActivity)
    fun onStart()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
