/*
 * A square-ish custom view that shows a grid of cells for drawing a lock pattern or for giving
 * single cells a one-character text. Touches are routed by curMode: the drawing and unlock modes
 * collect hit cells while the finger moves and hand them to PatternHelper on release, while
 * INPUT_TEXT takes one tapped cell and opens a dialog to set its text. hitIndexList and each
 * cell's isHit flag are kept in step and are cleared together by resetHits. Nothing is laid out as
 * a child; dispatchDraw builds the cells on first draw, then paints lines, cells and texts through
 * four renderers made in initStyle. Every outcome goes to a single state listener.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.textlock.R
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerCellTextView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerHitCellView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerLinkedLineView
import com.dalritro.pipi.wallpaper.textlock.base.DefaultLockerNormalCellView
import com.dalritro.pipi.wallpaper.textlock.dialog.EditText4LockDialog
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import kotlin.math.abs
import unnamed.CellModel
import unnamed.CellTextView
import unnamed.DefaultStyle
import com.lxj.xpopup.XPopup as DialogBuilder
import unnamed.LinkedLineRenderer
import unnamed.LockViewDrawer
import unnamed.LockViewRenderer
import unnamed.PatternLineStyle

class TextLockerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Read by the hit-cell, line and text renderers to paint the error look; cleared only by
     * resetView or setErrorState(false).
     */
    private var showError: Boolean = false
    var normalCellView: LockViewRenderer? = null
    var linkedLineView: LinkedLineRenderer? = null

    /**
     * The initial values of these flags are replaced in initStyle, because the init block runs
     * after these property initializers.
     */
    var enableAutoClean: Boolean = false
    var freezeDuration: Int = 500
    var enableHapticFeedback: Boolean = false
    var enableSkip: Boolean = true
    private var textLockStyle = TextLockStyle.NORMAL.code
    private var touchX = 0f
    private var touchY = 0f
    var cellTextView: CellTextView? = null
    var hitCellView: LockViewDrawer? = null
    private val patternHelper = PatternHelper()
    private lateinit var cells: List<CellModel>
    /**
     * Indexes of hit cells in hit order; the linked-line renderer draws the path in this order.
     */
    private val hitIndexList: MutableList<Int> by lazy { mutableListOf() }
    private var lastHitCount = 0

    /**
     * Posted by freezeInput: it re-enables touch and clears the pattern and error once
     * freezeDuration has passed.
     */
    private val resetRunnable = Runnable {
        this.isEnabled = true
        resetView()
    }

    /**
     * Defaults to a no-op, so states raised before a listener is set are dropped.
     */
    private var lockViewStateListener: (LockViewState) -> Unit = {}

    var curMode: LockViewMode = LockViewMode.INPUT_TEXT
        private set

    init {
        initStyle(context, attrs, defStyleAttr)
        hitIndexList.clear()
    }

    /**
     * Positions no children; all cell content is painted straight onto the canvas in dispatchDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        return
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Compares the two measure specs as raw ints and passes the smaller one as both width and
        // height.
        val w = Math.min(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(w, w)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While freezeInput has disabled the view, touches go to the default handling and no cells
        // are hit.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }

        val isHandled = when (curMode) {
            LockViewMode.DRAW_LINE -> onTouchDrawLine(event)
            LockViewMode.UNLOCK -> onTouchDrawLine(event)
            LockViewMode.INPUT_TEXT -> onTouchInputText(event)
            LockViewMode.CLOSE -> false
        }

        invalidate()
        return if (!isHandled) super.onTouchEvent(event) else true
    }

    private fun onTouchInputText(event: MotionEvent): Boolean {
        var isHandled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onInputTextDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                onInputTextMove(event)
            }
            MotionEvent.ACTION_UP -> {
                onInputTextUp(event)
            }
            else -> {
                isHandled = false
            }
        }
        return isHandled
    }

    private fun onInputTextDown(event: MotionEvent) {
        resetHits()
        hitTestCells(event)
    }

    /**
     * Moves add no hits here, so only the cell under the down point counts in text mode.
     */
    private fun onInputTextMove(event: MotionEvent) {
    }

    /**
     * Hits stay in place while the dialog is open, so applyInputText can still read which cell was
     * tapped.
     */
    private fun onInputTextUp(event: MotionEvent) {
        if (hitIndexList.isNotEmpty()) {
            lockViewStateListener(LockViewState.CLICK_TEXT_CELL)
            val editText4LockDialog = EditText4LockDialog(context) { str ->
                applyInputText(str)
            }
            DialogBuilder.Builder(context)
                .dismissOnBackPressed(true)
                .asCustom(editText4LockDialog)
                .show()
        }
    }

    private fun onTouchDrawLine(event: MotionEvent): Boolean {
        var isHandled = true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onActionDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                updateTouchPosition(event)
            }
            MotionEvent.ACTION_UP -> {
                handleActionUp(event)
            }
            else -> {
                isHandled = false
            }
        }
        invalidate()
        return if (!isHandled) super.onTouchEvent(event) else true
    }

    override fun onDetachedFromWindow() {
        // Drops a pending reset so it cannot run on a detached view.
        removeCallbacks(resetRunnable)
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        ensureCells()
        drawLinkedLines(canvas)
        drawNormalAndHitCells(canvas)
        drawCellTexts(canvas)
        super.dispatchDraw(canvas)
    }

    private fun ensureCells() {
        // Cells are built once, from the size and padding at the first draw; later size changes do
        // not rebuild them.
        if (!::cells.isInitialized) {
            cells = CellFactory.createCells(
                width, height, paddingLeft, paddingRight, paddingTop, paddingBottom
            )
        }
    }

    private fun drawLinkedLines(canvas: Canvas) {
        if (hitIndexList.isNotEmpty()) {
            // touchX and touchY let the line reach the finger; handleActionUp zeroes them once the
            // finger lifts.
            linkedLineView?.drawLinkedLine(canvas, hitIndexList, cells, touchX, touchY, showError, curMode, textLockStyle)
        }
    }

    private fun drawNormalAndHitCells(canvas: Canvas) {
        for (h in cells) {
            // Hit cells fall back to the normal renderer when hitCellView is null.
            if (h.isHit && hitCellView != null) {
                hitCellView?.draw(canvas, h, showError, curMode, textLockStyle)
            } else {
                normalCellView?.drawLock(canvas, h, curMode, textLockStyle)
            }
        }
    }

    /**
     * Texts are painted after the cells so they sit on top of them.
     */
    private fun drawCellTexts(canvas: Canvas) {
        for (h in cells) {
            if (cellTextView != null) {
                cellTextView?.drawText(canvas, h, showError, curMode, textLockStyle)
            }
        }
    }

    private fun onActionDown(event: MotionEvent) {
        resetHits()
        hitTestCells(event)
    }

    private fun handleActionUp(event: MotionEvent) {
        // Takes one last hit test at the lift point before the pattern is validated.
        hitTestCells(event)
        touchX = 0f
        touchY = 0f

        when (curMode) {
            LockViewMode.DRAW_LINE -> {
                // In setting mode, a finished second drawing switches to text input, and a second
                // drawing that fails validation shows the error look; the listener then gets every
                // state.
                patternHelper.validateForSetting(hitIndexList) { state ->
                    when (state) {
                        LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> curMode = LockViewMode.INPUT_TEXT
                        LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> setErrorState(true)
                        else -> {}
                    }
                    lockViewStateListener(state)
                }
            }
            LockViewMode.UNLOCK -> {
                patternHelper.validateForChecking(hitIndexList) { state ->
                    when (state) {
                        LockViewState.ERROR_UNLOCK -> setErrorState(true)
                        else -> {}
                    }
                    lockViewStateListener(state)
                }
            }
            else -> {}
        }

        // An empty pattern does not freeze, so a tap on no cell leaves input enabled.
        if (enableAutoClean && hitIndexList.size > 0) {
            freezeInput()
        }
    }

    private fun updateTouchPosition(event: MotionEvent) {
        hitTestCells(event)
        touchX = event.x
        touchY = event.y
        val size = hitIndexList.size
        if (lastHitCount != size) {
            lastHitCount = size
        }
    }

    private fun freezeInput() {
        this.isEnabled = false
        postDelayed(resetRunnable, freezeDuration.toLong())
    }

    /**
     * A cell is hit at most once per gesture because cells that are already hit are skipped.
     */
    private fun hitTestCells(event: MotionEvent) {
        for (h in cells) {
            if (!h.isHit && h.isTouched(event.x, event.y)) {
                // The midpoint cell is added before the touched one so the list keeps path order;
                // this relies on each cell's index matching its position in cells.
                if (!enableSkip && hitIndexList.isNotEmpty()) {
                    // Without skipping, the cell lying midway between the last hit and this one is hit as well
                    val cell = cells[hitIndexList.last()]
                    // Example: last hit index 0 and new index 8, with row and column differences
                    // of 2, give index 4, which is hit first; with an odd difference in either
                    // direction no midpoint is added.
                    val cellIndex = (cell.index + h.index) / 2
                    if (!hitIndexList.contains(cellIndex)) {
                        if (abs(cell.row - h.row) % 2 == 0 && abs(cell.column - h.column) % 2 == 0) {
                            cells[cellIndex].isHit = true
                            hitIndexList.add(cellIndex)
                        }
                    }
                }
                h.isHit = true
                hitIndexList.add(h.index)
                performHaptic()
            }
        }
    }

    /**
     * All four renderers share one PatternLineStyle built from these attributes, so a color change
     * affects lines, cells and texts together.
     */
    private fun initStyle(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.PatternLockerView,
            defStyle,
            0
        )

        val normalColor = ta.getColor(R.styleable.PatternLockerView_plv_color, DefaultStyle.normalColor)
        val hitColor = ta.getColor(R.styleable.PatternLockerView_plv_hitColor, DefaultStyle.hitColor)
        val errorColor = ta.getColor(R.styleable.PatternLockerView_plv_errorColor, DefaultStyle.errorColor)
        val fillColor = ta.getColor(R.styleable.PatternLockerView_plv_fillColor, DefaultStyle.fillColor)
        val lineWidth = ta.getDimension(R.styleable.PatternLockerView_plv_lineWidth, DefaultStyle.lineWidth(resources))
        // Attribute defaults: 1000 ms freeze, auto clean on, haptics off, skip off, NORMAL text
        // style.
        freezeDuration = ta.getInteger(R.styleable.PatternLockerView_plv_freezeDuration, 1000)
        enableAutoClean = ta.getBoolean(R.styleable.PatternLockerView_plv_enableAutoClean, true)
        enableHapticFeedback = ta.getBoolean(R.styleable.PatternLockerView_plv_enableHapticFeedback, false)
        enableSkip = ta.getBoolean(R.styleable.PatternLockerView_plv_enableSkip, false)
        textLockStyle = ta.getInt(R.styleable.PatternLockerView_plv_textLockStyle, TextLockStyle.NORMAL.code)
        ta.recycle()

        val style = PatternLineStyle(normalColor, fillColor, hitColor, errorColor, lineWidth)
        normalCellView = DefaultLockerNormalCellView(style)
        hitCellView = DefaultLockerHitCellView(style)
        cellTextView = DefaultLockerCellTextView(style)
        linkedLineView = DefaultLockerLinkedLineView(style)
    }

    private fun performHaptic() {
        if (enableHapticFeedback) {
            // The flags make it vibrate whenever enableHapticFeedback is true, whatever the system
            // or view haptic settings are.
            performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING or HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
            )
        }
    }

    private fun applyInputText(text: String) {
        // Empty input changes nothing and leaves the cell hit.
        if (TextUtils.isEmpty(text)) return

        var validText = text
        // Only the first character is kept, e.g. "abc" becomes "a".
        if (text.length > 1) {
            validText = text.substring(0, 1)
        }

        // Only the first hit cell gets the text; if the hits were already cleared, nothing is
        // stored.
        val firstIndex = hitIndexList.getOrNull(0) ?: return
        // The text is written both to CellFactory and to the cell model, so applyCellTexts can
        // later restore it.
        CellFactory.setTextAt(firstIndex, validText)
        cells[firstIndex].text = validText

        resetHits()
        invalidate()
        lockViewStateListener(LockViewState.CELL_TEXT_CHANGE)
    }

    private fun resetHits() {
        // Cell flags are cleared only when the list has entries, on the basis that hit flags and
        // list contents change together.
        if (hitIndexList.isNotEmpty()) {
            hitIndexList.clear()
            lastHitCount = 0
            for (h in cells) {
                h.isHit = false
            }
        }
    }

    fun changeMode(mode: LockViewMode) {
        curMode = mode
        resetHits()
        // Also resets PatternHelper, so a half-finished pattern does not carry into the new mode.
        patternHelper.reset()
        invalidate()
    }

    fun resetView() {
        resetHits()
        showError = false
        invalidate()
    }

    /**
     * Copies stored texts into cells by position; any exception, such as cells not yet built at
     * the first draw or more texts than cells, is caught and printed, leaving earlier cells
     * already updated.
     */
    fun applyCellTexts() {
        try {
            val texts = CellFactory.getTexts()
            val len = texts.size
            for (i in 0 until len) {
                cells[i].text = texts[i]
            }
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only redraws; hits and mode are left unchanged.
     */
    fun setErrorState(error: Boolean) {
        showError = error
        invalidate()
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setLockViewStateChangeListener(listener: (LockViewState) -> Unit) {
        lockViewStateListener = listener
    }
}
