/*
 * Builds a radio button under the Material theme overlay. Its tint comes either from an explicit
 * buttonTint in XML or, when useMaterialThemeColors is set, from theme colors. The constructor
 * reads both attributes. The theme tint list is built lazily and cached, and onAttachedToWindow
 * applies it only if no tint has been set by then.
 */
package app.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import dalderel.com.question6.R;

/**
 * A radio button whose button drawable can be tinted with colors taken from the Material theme.
 */

public final class TintRadioButton extends AppCompatRadioButton {
    /**
     * Set from the useMaterialThemeColors attribute or through setUseMaterialThemeColors;
     * onAttachedToWindow reads it to decide whether to apply the theme tint.
     */
    public boolean useThemeColors;

    @Nullable
    public ColorStateList themeTintList;
    /**
     * The rows are enabled+checked, enabled+unchecked, disabled+checked and disabled+unchecked.
     * ColorStateList uses the first row that matches, and the color array below follows the same
     * order.
     */
    public static final int[][] stateTints = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public void setUseMaterialThemeColors(boolean useThemeColors) {
        this.useThemeColors = useThemeColors;
        // Passing false sets the button tint to null rather than restoring any earlier tint.
        ColorStateList colorStateList = useThemeColors ? this.getMaterialThemeColorsTintList() : null;
        CompoundButtonCompat.setButtonTintList(this, colorStateList);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so theme colors that change after the first call are not picked
        // up.
        if (this.themeTintList == null) {
            // Checked and enabled uses the activated color at full opacity, unchecked and enabled
            // uses onSurface at 0.54, and both disabled states use onSurface at 0.38, so a
            // disabled button looks the same whether or not it is checked.
            int controlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int surface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Each state's color is layered over the surface color with its own alpha.
            this.themeTintList = new ColorStateList(TintRadioButton.stateTints, new int[] {MaterialColors.layer(surface, controlActivated, 1.0F), MaterialColors.layer(surface, onSurface, 0.54F), MaterialColors.layer(surface, onSurface, 0.38F), MaterialColors.layer(surface, onSurface, 0.38F)});
        }

        return this.themeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useThemeColors) {
            ColorStateList supportButtonTintList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? CompoundButtonCompat.getButtonTintList(this) : this.getSupportButtonTintList();
            // A tint that already exists, from XML buttonTint or from code, is kept; the theme
            // tint is applied only when there is none.
            if (supportButtonTintList == null) {
                this.setUseMaterialThemeColors(true);
            }
        }
    }

    public TintRadioButton(Context context, AttributeSet attrs) {
        // The context is wrapped with the Material overlay before super runs, so getContext below
        // returns the wrapped context used to read the attributes.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs);
        Context context2 = this.getContext();
        TypedArray obtain = ThemeEnforcement.obtainStyledAttributes(context2, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // buttonTint holds a tint list that is applied at once. useMaterialThemeColors only sets
        // the flag, whose colors are applied in onAttachedToWindow.
        if (obtain.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, obtain, R.styleable.MaterialRadioButton_buttonTint));
        }

        this.useThemeColors = obtain.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        obtain.recycle();
    }
}
