/*
 * Shows a centered popup with a three-column grid of ten animated emojis and a prefilled message
 * field, then sends the chosen emoji and message as a command. A() builds the grid, loads each GIF
 * with Glide and wires both buttons. highlightItem, selectedItem and selectedEmoji keep the
 * outlined cell and the number that will be sent in step. Confirm packs the message and emoji
 * number into a CommandModel and passes it to MainHubCommandSender for the user from LoginMgr's
 * getSelectBindUser.
 */
package com.briteto.parent.interact.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.getAppDimensionPixelSize
import app.util.getAppString
import app.util.parseColor
import com.bumptech.glide.Glide
import com.briteto.parent.R
import com.briteto.parent.command.mainhub.MainHubCommandSender
import com.briteto.parent.command.model.CommandModel
import com.briteto.parent.common.view.InputView
import com.briteto.parent.login.manager.LoginMgr
import com.lxj.xpopup.core.CenterPopupView

class InteractTapPopup(context: Context) : CenterPopupView(context) {

    private val baseUrl = "https://cdn.example/interact/emo_"
    private val emojiCount = 10
    /**
     * 1-based, matching the number in each GIF's file name; starts at 1, and A() outlines the
     * first cell to match.
     */
    private var selectedEmoji = 1
    /**
     * Holds the one outlined cell, so highlightItem can clear it before outlining another.
     */
    private var selectedItem: FrameLayout? = null

    override fun getImplLayoutId() = R.layout.popup_interact_tap

    /**
     * 250 dp leaves room for three 70 dp cells, 210 dp in all.
     */
    override fun getMaxWidth() = resources.getDimensionPixelSize(R.dimen.dp_250)



    override fun A() {
        super.A()

        // Three-column grid
        val gridLayout = findViewById<GridLayout>(R.id.gridLayout)
        // Ten cells in three columns give rows of 3, 3, 3 and 1.
        gridLayout.columnCount = 3

        val ivRemark = findViewById<InputView>(R.id.iv_remark)
        ivRemark.text = getAppString(R.string.rtc_child_tap)
        ivRemark.clearFocus()
        // The hide is posted 100 ms later instead of run at once; hideKeyboard uses the view's
        // windowToken.
        postDelayed({ hideKeyboard(ivRemark) }, 100)
        val btnConfirm = findViewById<TextView>(R.id.btnConfirm)
        val btnCancel = findViewById<TextView>(R.id.btnCancel)

        for (i in 1..emojiCount) {
            val item = FrameLayout(context).apply {
                // Items are children of the GridLayout
                val size = resources.getDimensionPixelSize(R.dimen.dp_70)
                val params = GridLayout.LayoutParams().apply {
                    width = size
                    height = size
                }
                layoutParams = params
                background = null
                // The 2 dp padding insets the image so the outline set as the cell background
                // stays visible around it.
                setPadding(
                    getAppDimensionPixelSize(R.dimen.dp_2), getAppDimensionPixelSize(R.dimen.dp_2),
                    getAppDimensionPixelSize(R.dimen.dp_2), getAppDimensionPixelSize(R.dimen.dp_2)
                )
            }

            val img = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }

            // The file name ends with the loop index, e.g. i = 3 loads GIF number 3, which is the
            // value selectedEmoji gets for that cell.
            Glide.with(this).asGif().load("$baseUrl$i.gif").into(img)
            item.addView(img)
            gridLayout.addView(item)

            // Outline and selectedEmoji change together so the highlighted cell is always the one
            // sent.
            item.setOnClickListener {
                highlightItem(item)
                selectedEmoji = i
            }

            if (i == 1) {
                highlightItem(item)
            }
        }

        // Button actions
        btnConfirm.setOnClickListener {
            // Sends whatever text the field holds, which is the prefilled default string if the
            // user left it untouched.
            val message = ivRemark.getText()

            // Parms order is fixed: two constant values, then the message, then the emoji number
            // as a string, e.g. emoji 4 sends "4" last.
            val model = CommandModel(
                name = "OnScreenTapTips",
                Parms = listOf(
                    "Applet",
                    "1",
                    message,
                    selectedEmoji.toString()
                )
            )

            val boundChild = LoginMgr.getInstance().getSelectBindUser()
            MainHubCommandSender.getInstance().sendCommand(boundChild, model, null)

            n()
        }

        btnCancel.setOnClickListener {
            n()
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun highlightItem(item: FrameLayout) {
        // Clear the previously selected item's style
        selectedItem?.background = null

        // Outline the selected item with a green border only
        val stroke = getAppDimensionPixelSize(R.dimen.dp_3)
        // A new drawable is made per selection; cornerRadius is 8 raw pixels, not scaled by
        // density, while the stroke width is 3 dp.
        val selectedStroke = GradientDrawable().apply {
            setStroke(stroke, parseColor("#0CCEB5"))
            cornerRadius = 8f
            setColor(Color.TRANSPARENT)
        }

        item.background = selectedStroke

        selectedItem = item
    }

}
