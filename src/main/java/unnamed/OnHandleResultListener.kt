package unnamed

interface OnHandleResultListener {
    fun onFinished()
}
