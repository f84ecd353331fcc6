package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.v_2;

import l0.c;

import dalderel.com.question6.R;

import w4.r_2;

/**
 * A radio button whose button drawable can be tinted with colors taken from the Material theme.
 */

public final class TintRadioButton extends v_2 {
    public boolean useThemeColors;

    @Nullable
    public ColorStateList themeTintList;
    /**
     * Rows are enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked. Each row
     * takes the color at the same index in the array built below, so both lists must be reordered
     * together.
     */
    public static final int[][] stateTints = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    /**
     * Passing false applies a null tint list, which drops the theme colors.
     */
    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.useThemeColors = useThemeColors;
        ColorStateList colorStateList = useThemeColors ? this.getMaterialThemeColorsTintList() : null;
        c.b(this, colorStateList);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and reused afterwards. Later theme changes do not rebuild it.
        if (this.themeTintList == null) {
            int controlActivated = q3.a_2.z(this, R.attr.colorControlActivated);
            int onSurface = q3.a_2.z(this, R.attr.colorOnSurface);
            int surface = q3.a_2.z(this, R.attr.colorSurface);
            // Each state's color is layered over the surface color with its own alpha.
            this.themeTintList = new ColorStateList(TintRadioButton.stateTints, new int[] {q3.a_2.G(1.0F, surface, controlActivated), q3.a_2.G(0.54F, surface, onSurface), q3.a_2.G(0.38F, surface, onSurface), q3.a_2.G(0.38F, surface, onSurface)});
        }

        return this.themeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme colors are applied on attach only when the tint list read back is null, so a tint
        // list already set is kept.
        if (this.useThemeColors) {
            ColorStateList supportButtonTintList = Build.VERSION.SDK_INT >= 21 ? c.a_2.a(this) : this.getSupportButtonTintList();
            if (supportButtonTintList == null) {
                this.setUseMaterialThemeColors(true);
            }
        }
    }

    public TintRadioButton(Context context, AttributeSet attrs) {
        super(i5.a_2.a(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context context2 = this.getContext();
        TypedArray obtain = r_2.d(context2, attrs, k5.a_2.Z, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds a tint list that is applied at once. Index 1 only sets the flag, whose
        // colors are applied in onAttachedToWindow.
        if (obtain.hasValue(0)) {
            c.b(this, a5.c.a(context2, obtain, 0));
        }

        this.useThemeColors = obtain.getBoolean(1, false);
        // The TypedArray must not be read after it is recycled.
        obtain.recycle();
    }
}
