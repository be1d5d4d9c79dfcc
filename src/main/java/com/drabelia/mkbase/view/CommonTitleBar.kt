/*
 * Builds a title bar from one inflated layout: back and close icons on the start side, a centered
 * title, and a right icon and right text grouped in a horizontal container at the end. The
 * constructor reads every color, size and visibility from the CommonTitleBar styleable. Most
 * per-control values fall back to the back-button or shared value. It then gives each control a
 * layered circle or pill background plus elevation. Setters that change what is visible on either
 * side call updateRightIconMargin and updateTitleMargins, so the title's margins follow the
 * controls, using sizes fixed once in init.
 */
package com.drabelia.mkbase.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.drabelia.mkbase.R

import shadow.CircleShadowDrawable
import shadow.RoundRectShadowDrawable

import touch.ScaleOnTouchListener

/**
 * Passes 0 as defStyleAttr, so only the XML attributes and the theme supply values. This
 * two-argument constructor is the one used when the bar is inflated from XML.
 */
class CommonTitleBar(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    // Outset of the shadow layer drawn around the panel backgrounds
    private val standardTitlebarEdgeMargin = resolveDimen(R.dimen.component_title_bar_standard_edge_margin)

    /**
     * Assigned in init from the ids of the inflated layout, so those ids must exist in
     * common_title_bar.
     */
    private val backIcon: AppCompatImageView
    private val closeIcon: AppCompatImageView
    private val rightIcon: AppCompatImageView
    private val rightText: TextView
    private val titleText: TextView

    /**
     * Captured once in init from the attributes. updateTitleMargins relies on them later, so
     * changing an icon's layout size anywhere else would leave the title margins out of step with
     * it.
     */
    private val iconMargin: Int
    private val iconSpacing: Int
    private val backIconSize: Int
    private val closeIconSize: Int
    private val rightIconSize: Int
    /**
     * Never smaller than the right text's min width (see the maxOf below). It also caps the
     * fallback measurement in updateTitleMargins.
     */
    private val rightTextMaxWidth: Int

    init {
        minHeight = resolveDimen(R.dimen.component_title_bar_standard_height)
        // Turned off because the background shadow layers are inset negatively and reach past each
        // child's bounds, and the children also cast elevation shadows. With clipping on, both
        // would be cut off at the bar's edges.
        clipChildren = false
        clipToPadding = false
        setBackgroundColor(resolveColorAttr(R.attr.component_title_bar_standard_background_color))

        // Passing this as the root attaches the layout's children straight into this
        // ConstraintLayout. That is why the title, back and close views are later cast to
        // ConstraintLayout.LayoutParams.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this)

        backIcon = findViewById(R.id.icon_back)
        closeIcon = findViewById(R.id.icon_close)
        rightIcon = findViewById(R.id.icon_right)
        rightText = findViewById(R.id.text_right)
        val rightLayout: LinearLayout = findViewById(R.id.layout_right)
        titleText = findViewById(R.id.text_title)

        // DEFAULT_FLAGS is used as defStyleRes here. Because it is 0, no default style resource
        // applies, and every unset attribute takes the explicit default given in its getter. The
        // array must stay open until the last read and is recycled at the end of init.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar, 0, DEFAULT_FLAGS)
        // Applied further down as minimumHeight, replacing the standard height set at the top of
        // init whenever the attribute is present.
        val height = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_minHeight,
            resolveDimen(R.dimen.component_title_bar_standard_height)
        )
        val horizontalMargin = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_horizontalMargin,
            resolveDimen(R.dimen.component_title_bar_standard_horizontal_margin)
        )
        attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_titleMargin,
            resolveDimen(R.dimen.component_title_bar_standard_title_margin)
        )
        val defaultTitleColor = resolveColorAttr(R.attr.component_title_bar_standard_title_text_color)
        val titleColor = attributes.getColor(R.styleable.CommonTitleBar_component_title_bar_titleTextColor, defaultTitleColor)
        val background = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_backgroundColor,
            resolveColorAttr(R.attr.component_title_bar_standard_background_color)
        )
        // The tint fallbacks form a chain: back tint defaults to the title color, and close and
        // right icon tints default to the back tint. Setting only titleTextColor therefore
        // recolors every icon.
        val backIconColor = attributes.getColor(R.styleable.CommonTitleBar_component_title_bar_backIconTintColor, titleColor)
        val closeIconColor = attributes.getColor(R.styleable.CommonTitleBar_component_title_bar_closeIconTintColor, backIconColor)
        val rightIconColor = attributes.getColor(R.styleable.CommonTitleBar_component_title_bar_rightIconTintColor, backIconColor)
        // Falls back to the title color directly, not to the back tint, so a custom back tint
        // leaves the right text unchanged.
        val rightTextColor = attributes.getColor(R.styleable.CommonTitleBar_component_title_bar_rightTextColor, titleColor)
        // The light or dark default is chosen from uiMode once, at construction. The close, right
        // and right-text stroke colors below default to this value unless set on their own.
        val panelStrokeColorBack = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeColorBack,
            if (isNightMode()) Color.argb(31, 255, 255, 255) else Color.argb(235, 255, 255, 255)
        )
        val panelStrokeColorClose = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeColorClose,
            panelStrokeColorBack
        )
        val panelStrokeColorRight = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeColorRight,
            panelStrokeColorBack
        )
        val panelStrokeColorRightText = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeColorRightText,
            panelStrokeColorBack
        )
        // Same pattern as the strokes: each per-control panel fill falls back to this back fill,
        // whose default also depends on night mode.
        val panelBackgroundColorBack = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelBackgroundColorBack,
            if (isNightMode()) Color.argb(31, 255, 255, 255) else Color.argb(209, 255, 255, 255)
        )
        val panelBackgroundColorClose = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelBackgroundColorClose,
            panelBackgroundColorBack
        )
        val panelBackgroundColorRight = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelBackgroundColorRight,
            panelBackgroundColorBack
        )
        val panelBackgroundColorRightText = attributes.getColor(
            R.styleable.CommonTitleBar_component_title_bar_panelBackgroundColorRightText,
            panelBackgroundColorBack
        )
        // The shared stroke width. The close, right and right-text widths below inherit it unless
        // set individually.
        val panelStrokeWidth = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeWidth,
            resolveDimen(R.dimen.component_title_bar_standard_stroke_width)
        )
        val panelStrokeWidthClose = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeWidthClose,
            panelStrokeWidth
        )
        val panelStrokeWidthRight = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeWidthRight,
            panelStrokeWidth
        )
        val panelStrokeWidthRightText = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_panelStrokeWidthRightText,
            panelStrokeWidth
        )
        // Insets the image inside its circle on all four sides. For example, a 40px icon with 10px
        // padding leaves a 20px area for the drawable. The close and right paddings inherit this
        // value.
        val backContentPadding = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_backContentPadding,
            resolveDimen(R.dimen.component_title_bar_standard_primary_icon_padding)
        )
        val closeContentPadding = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_closeContentPadding,
            backContentPadding
        )
        val rightContentPadding = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_rightContentPadding,
            backContentPadding
        )
        // Defaults to the same edge-margin dimen that sets the shadow outset, and is applied only
        // horizontally.
        val rightTextHorizontalPadding = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_rightTextHorizontalPadding,
            resolveDimen(R.dimen.component_title_bar_standard_edge_margin)
        )
        // The horizontal margin does two jobs. It is the outer margin of both side groups, and in
        // updateTitleMargins it is also the gap between each group and the title.
        iconMargin = horizontalMargin
        iconSpacing = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_iconSpacing,
            resolveDimen(R.dimen.component_title_bar_standard_icon_spacing)
        )
        val backSize = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_backIconSize,
            resolveDimen(R.dimen.component_title_bar_standard_icon_size)
        )
        // The back size is the default for the close and right icons and the right text height, so
        // one attribute resizes every control.
        backIconSize = backSize
        closeIconSize = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_closeIconSize,
            backSize
        )
        rightIconSize = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_rightIconSize,
            backSize
        )
        // By default it matches the icon height, and half of it becomes the corner radius, so the
        // right text shows as a pill the same height as the circles.
        val rightTextHeight = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_rightTextHeight,
            backSize
        )
        val rightTextMinWidth = attributes.getDimensionPixelSize(
            R.styleable.CommonTitleBar_component_title_bar_rightTextMinWidth,
            resolveDimen(R.dimen.component_title_bar_standard_secondary_min_width)
        )
        // Keeps max at or above min so the TextView's limits cannot conflict. For example, a min
        // of 120 and a max of 80 gives a max of 120.
        rightTextMaxWidth = maxOf(
            rightTextMinWidth,
            attributes.getDimensionPixelSize(
                R.styleable.CommonTitleBar_component_title_bar_rightTextMaxWidth,
                resolveDimen(R.dimen.component_title_bar_standard_secondary_max_width)
            )
        )
        minimumHeight = height
        // Replaces the theme background set at the top of init with the attribute value, which
        // itself falls back to that same theme color.
        setBackgroundColor(background)

        titleText.text = attributes.getText(R.styleable.CommonTitleBar_component_title_bar_title)
        titleText.setTextColor(titleColor)
        // Set in pixels because getDimension has already converted the attribute or dimen to px.
        titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            attributes.getDimension(
                R.styleable.CommonTitleBar_component_title_bar_titleTextSize,
                resources.getDimension(R.dimen.component_title_bar_standard_title_text_size)
            )
        )

        // Only the back icon is visible by default. Close, right icon and right text start hidden
        // unless their attributes say otherwise.
        backIcon.isVisible = attributes.getBoolean(R.styleable.CommonTitleBar_component_title_bar_backVisible, true)
        backIcon.setImageResource(
            attributes.getResourceId(
                R.styleable.CommonTitleBar_component_title_bar_backIcon,
                R.drawable.common_icon_arrow_back
            )
        )
        backIcon.imageTintList = ColorStateList.valueOf(backIconColor)
        backIcon.setPadding(backContentPadding, backContentPadding, backContentPadding, backContentPadding)
        // The circle background's shadow layer extends past the icon by the edge margin, which is
        // why clipping is turned off on this bar.
        backIcon.background = createCircleBackground(panelBackgroundColorBack, panelStrokeColorBack, panelStrokeWidth)
        applyShadow(backIcon)
        // Width and height are both set to backSize so the oval background is a circle. The start
        // margin matches the iconMargin counted in updateTitleMargins.
        backIcon.layoutParams = (backIcon.layoutParams as ConstraintLayout.LayoutParams).also { params ->
            params.width = backSize
            params.height = backSize
            params.marginStart = horizontalMargin
        }
        backIcon.setOnTouchListener(ScaleOnTouchListener(2))

        closeIcon.isVisible = attributes.getBoolean(R.styleable.CommonTitleBar_component_title_bar_closeVisible, false)
        closeIcon.setImageResource(
            attributes.getResourceId(
                R.styleable.CommonTitleBar_component_title_bar_closeIcon,
                R.drawable.common_icon_close
            )
        )
        closeIcon.imageTintList = ColorStateList.valueOf(closeIconColor)
        closeIcon.setPadding(closeContentPadding, closeContentPadding, closeContentPadding, closeContentPadding)
        closeIcon.background = createCircleBackground(
            panelBackgroundColorClose,
            panelStrokeColorClose,
            panelStrokeWidthClose
        )
        applyShadow(closeIcon)
        closeIcon.layoutParams = (closeIcon.layoutParams as ConstraintLayout.LayoutParams).also { params ->
            params.width = closeIconSize
            params.height = closeIconSize
            // The gap between back and close. It equals the iconSpacing that updateTitleMargins
            // adds when both are visible.
            params.marginStart = iconSpacing
        }
        closeIcon.setOnTouchListener(ScaleOnTouchListener(2))

        (rightLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Mirrors the back icon's start margin on the end side. The parameters are reassigned
            // through setLayoutParams so the change is applied.
            marginEnd = horizontalMargin
        }.also(rightLayout::setLayoutParams)
        // Shadows of the right icon and right text overflow their container too, so it must not
        // clip either.
        rightLayout.clipChildren = false
        rightLayout.clipToPadding = false

        rightIcon.isVisible = attributes.getBoolean(R.styleable.CommonTitleBar_component_title_bar_rightIconVisible, false)
        rightIcon.setImageResource(
            attributes.getResourceId(
                R.styleable.CommonTitleBar_component_title_bar_rightIcon,
                R.drawable.common_icon_history
            )
        )
        rightIcon.imageTintList = ColorStateList.valueOf(rightIconColor)
        rightIcon.setPadding(rightContentPadding, rightContentPadding, rightContentPadding, rightContentPadding)
        rightIcon.background = createCircleBackground(
            panelBackgroundColorRight,
            panelStrokeColorRight,
            panelStrokeWidthRight
        )
        applyShadow(rightIcon)
        // Cast to LinearLayout.LayoutParams because this icon sits inside layout_right. The
        // marginEnd set here is overwritten by updateRightIconMargin at the end of init.
        rightIcon.layoutParams = (rightIcon.layoutParams as LinearLayout.LayoutParams).also { params ->
            params.width = rightIconSize
            params.height = rightIconSize
            params.marginEnd = iconSpacing
        }
        rightIcon.setOnTouchListener(ScaleOnTouchListener(2))

        rightText.isVisible = attributes.getBoolean(R.styleable.CommonTitleBar_component_title_bar_rightTextVisible, false)
        rightText.text = attributes.getText(R.styleable.CommonTitleBar_component_title_bar_rightText)
        rightText.setTextColor(rightTextColor)
        rightText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            attributes.getDimension(
                R.styleable.CommonTitleBar_component_title_bar_rightTextSize,
                resources.getDimension(R.dimen.component_title_bar_standard_secondary_text_size)
            )
        )
        rightText.minWidth = rightTextMinWidth
        rightText.maxWidth = rightTextMaxWidth
        // Only horizontal padding is set. The height comes from rightTextHeight in the layout
        // params below.
        rightText.setPadding(rightTextHorizontalPadding, 0, rightTextHorizontalPadding, 0)
        // A radius of half the height rounds the ends fully. For example, a 36px height gives an
        // 18px radius.
        rightText.background = createRoundRectBackground(
            panelBackgroundColorRightText,
            panelStrokeColorRightText,
            panelStrokeWidthRightText,
            rightTextHeight / 2f
        )
        applyShadow(rightText)
        // Wrap content lets the width grow with the text between the min and max width limits set
        // above.
        rightText.layoutParams = (rightText.layoutParams as LinearLayout.LayoutParams).also { params ->
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT
            params.height = rightTextHeight
        }
        rightText.setOnTouchListener(ScaleOnTouchListener(2))

        // Runs after every visibility and size is final. The right icon margin is settled first,
        // and the title margins are computed from the visibilities and sizes that follow.
        updateRightIconMargin()
        updateTitleMargins()
        // Recycled only after the last attribute read. Reading from the array after this is not
        // allowed.
        attributes.recycle()
    }

    fun setTitle(text: CharSequence?) {
        titleText.text = text
    }

    /**
     * Showing or hiding the back icon changes the width of the start group, so the title margins
     * are recomputed.
     */
    fun setBackVisible(visible: Boolean) {
        backIcon.isVisible = visible
        updateTitleMargins()
    }

    fun setCloseVisible(visible: Boolean) {
        closeIcon.isVisible = visible
        updateTitleMargins()
    }

    fun setOnBackClickListener(listener: View.OnClickListener?) {
        backIcon.setOnClickListener(listener)
    }

    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        closeIcon.setOnClickListener(listener)
    }

    /**
     * Changes both the gap between the right icon and the right text and the title's end margin.
     */
    fun setRightIconVisible(visible: Boolean) {
        rightIcon.isVisible = visible
        updateRightIconMargin()
        updateTitleMargins()
    }

    /**
     * Only the drawable changes. The icon's size is fixed, so the margins need no update.
     */
    fun setRightIconResource(@DrawableRes resId: Int) {
        rightIcon.setImageResource(resId)
    }

    fun setRightIconTint(@ColorInt color: Int) {
        rightIcon.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * The text change alters the right text's width, so a layout is requested and the title's end
     * margin is recomputed.
     */
    fun setRightText(text: CharSequence?) {
        rightText.text = text
        rightText.measure(
            MeasureSpec.makeMeasureSpec(rightTextMaxWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        rightText.requestLayout()
        updateTitleMargins()
    }

    fun setRightTextVisible(visible: Boolean) {
        rightText.isVisible = visible
        updateRightIconMargin()
        updateTitleMargins()
    }

    fun setRightTextColor(@ColorInt color: Int) {
        rightText.setTextColor(color)
    }

    /**
     * Uses sp, whereas init sets the size in px from resolved dimensions.
     */
    fun setRightTextSizeSp(sizeSp: Float) {
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    }

    fun setOnRightIconClickListener(listener: View.OnClickListener?) {
        rightIcon.setOnClickListener(listener)
    }

    fun setOnRightTextClickListener(listener: View.OnClickListener?) {
        rightText.setOnClickListener(listener)
    }

    /**
     * A gap is added only when both right controls show. If only the icon is visible, its end
     * margin is 0 and it sits against the container's end margin.
     */
    private fun updateRightIconMargin() {
        val layoutParams = rightIcon.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginEnd = if (rightIcon.isVisible && rightText.isVisible) {
            iconSpacing
        } else {
            0
        }
        rightIcon.layoutParams = layoutParams
    }

    // Reserves room on both sides so the centered title stays clear of the icons and the right text.
    private fun updateTitleMargins() {
        val rightTextWidth = if (rightText.isVisible) {
            // Before the first layout pass measuredWidth is 0. In that case the text is measured
            // now with at most rightTextMaxWidth and an unconstrained height, so the margin is not
            // computed from a zero width.
            rightText.measuredWidth.takeIf { it > 0 } ?: run {
                rightText.measure(
                    MeasureSpec.makeMeasureSpec(rightTextMaxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                rightText.measuredWidth
            }
        } else {
            0
        }
        // Example: iconMargin 16, back and close both 40 and visible, spacing 8 gives
        // 16+40+8+40+16 = 120. With only back visible it is 16+40+16 = 72. With neither visible it
        // is just 16.
        val startMargin = if (backIcon.isVisible || closeIcon.isVisible) {
            iconMargin +
                (if (backIcon.isVisible) backIconSize else 0) +
                (if (backIcon.isVisible && closeIcon.isVisible) iconSpacing else 0) +
                (if (closeIcon.isVisible) closeIconSize else 0) +
                iconMargin
        } else {
            iconMargin
        }
        // Example: iconMargin 16, right icon 32, spacing 8 and right text 60 wide gives
        // 16+32+8+60+16 = 132. A hidden right text contributes 0 width.
        val endMargin = if (rightIcon.isVisible || rightText.isVisible) {
            iconMargin +
                (if (rightIcon.isVisible) rightIconSize else 0) +
                (if (rightIcon.isVisible && rightText.isVisible) iconSpacing else 0) +
                rightTextWidth +
                iconMargin
        } else {
            iconMargin
        }
        // Reassigning the params at the end is what makes the new margins take effect in the next
        // layout.
        val layoutParams = titleText.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = startMargin
        layoutParams.marginEnd = endMargin
        titleText.layoutParams = layoutParams
    }

    /**
     * Converts the dimen to whole pixels, so fractional values are rounded.
     */
    private fun resolveDimen(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

    /**
     * Sets both elevation and translationZ from the same dimen. Shadow colors can only be set from
     * API 28, so older devices return early and keep the default shadow colors.
     */
    private fun applyShadow(target: View) {
        val elevation = resolveDimen(R.dimen.component_title_bar_shadow_elevation).toFloat()
        target.elevation = elevation
        target.translationZ = elevation
        if (Build.VERSION.SDK_INT < 28) {
            return
        }
        // Chosen from the night-mode state at the time of the call, separately for each styled
        // control.
        val shadowColor = if (isNightMode()) Color.argb(56, 0, 0, 0) else Color.argb(72, 80, 88, 100)
        target.outlineSpotShadowColor = shadowColor
        target.outlineAmbientShadowColor = shadowColor
    }

    /**
     * Stacks two layers. The shadow layer is inset negatively by the edge margin on every side, so
     * it draws beyond the view: a 40px view with a 4px margin gives a 48px shadow area. The oval
     * with fill and stroke fills the view's exact bounds.
     */
    private fun createCircleBackground(
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Int
    ): LayerDrawable {
        val shadowLayer = CircleShadowDrawable(
            if (isNightMode()) Color.rgb(0, 0, 0) else Color.rgb(15, 23, 42)
        )
        val strokeLayer = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
        }
        val edgeMargin = standardTitlebarEdgeMargin
        return LayerDrawable(arrayOf(shadowLayer, strokeLayer)).apply {
            setLayerInset(0, -edgeMargin, -edgeMargin, -edgeMargin, -edgeMargin)
            setLayerInset(1, 0, 0, 0, 0)
        }
    }

    /**
     * Same two-layer stack as the circle, but the top layer is a rectangle with the given corner
     * radius. The shadow layer again extends by the edge margin on each side.
     */
    private fun createRoundRectBackground(
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Int,
        radius: Float
    ): LayerDrawable {
        val edgeMargin = standardTitlebarEdgeMargin
        val shadowLayer = RoundRectShadowDrawable(
            if (isNightMode()) Color.rgb(0, 0, 0) else Color.rgb(15, 23, 42)
        )
        val strokeLayer = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(fillColor)
            setStroke(strokeWidth, strokeColor)
            cornerRadius = radius
        }
        return LayerDrawable(arrayOf(shadowLayer, strokeLayer)).apply {
            setLayerInset(0, -edgeMargin, -edgeMargin, -edgeMargin, -edgeMargin)
            setLayerInset(1, 0, 0, 0, 0)
        }
    }

    /**
     * Resolves a color attribute from the current theme and returns transparent when the theme
     * does not define it. The array is recycled in finally, even if reading it throws.
     */
    private fun resolveColorAttr(@androidx.annotation.AttrRes attrRes: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(attrRes))
        return try {
            typedArray.getColor(0, ContextCompat.getColor(context, android.R.color.transparent))
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Masks uiMode down to its night bits and compares them with NIGHT_YES. It is read on every
     * call, so it reflects the view's current resources.
     */
    private fun isNightMode(): Boolean {
        return (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    private companion object {
        /**
         * Used as the defStyleRes argument when reading the attributes. A value of 0 means no
         * default style resource is applied.
         */
        const val DEFAULT_FLAGS = 0
    }
}
