package ids;

import com.tencent.ioa.R;

/** The styleable of ImageTextButton and its attribute indexes that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class ImageTextButtonStyleable {
    public static final int[] ImageTextButton = R.styleable.ImageTextButton;
    public static final int ImageTextButton_itbtn_color = R.styleable.ImageTextButton_itbtn_color;
    public static final int ImageTextButton_itbtn_image = R.styleable.ImageTextButton_itbtn_image;
    public static final int ImageTextButton_itbtn_loading = R.styleable.ImageTextButton_itbtn_loading;
    public static final int ImageTextButton_itbtn_radius = R.styleable.ImageTextButton_itbtn_radius;
    public static final int ImageTextButton_itbtn_testSize = R.styleable.ImageTextButton_itbtn_testSize;
    public static final int ImageTextButton_itbtn_text = R.styleable.ImageTextButton_itbtn_text;
    public static final int ImageTextButton_itbtn_textColor = R.styleable.ImageTextButton_itbtn_textColor;
    public static final int ImageTextButton_itobtn_text = R.styleable.ImageTextButton_itobtn_text;
}
