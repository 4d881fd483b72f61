package hr.telleza.android.instantpaymentsdk;

public final class R {
  public static final class attr {
    public static final int actionBarDivider = 2130772147;
    public static final int actionBarItemBackground = 2130772148;
    public static final int actionBarSize = 2130772146;
    public static final int actionBarSplitStyle = 2130772144;
    public static final int actionBarStyle = 2130772143;
    public static final int actionBarTabBarStyle = 2130772140;
    public static final int actionBarTabStyle = 2130772139;
    public static final int actionBarTabTextStyle = 2130772141;
    public static final int actionBarWidgetTheme = 2130772145;
    public static final int actionButtonStyle = 2130772191;
    public static final int actionDropDownStyle = 2130772190;
    public static final int actionMenuTextAppearance = 2130772149;
    public static final int actionMenuTextColor = 2130772150;
    public static final int actionModeBackground = 2130772153;
    public static final int actionModeCloseButtonStyle = 2130772152;
    public static final int actionModeCloseDrawable = 2130772155;
    public static final int actionModePopupWindowStyle = 2130772157;
    public static final int actionModeShareDrawable = 2130772156;
    public static final int actionModeSplitBackground = 2130772154;
    public static final int actionModeStyle = 2130772151;
    public static final int actionOverflowButtonStyle = 2130772142;
    public static final int activityChooserViewStyle = 2130772203;
    public static final int background = 2130771969;
    public static final int backgroundSplit = 2130771970;
    public static final int backgroundStacked = 2130772120;
    public static final int buttonStyleSmall = 2130772158;
    public static final int customNavigationLayout = 2130772121;
    public static final int displayOptions = 2130772115;
    public static final int divider = 2130771975;
    public static final int dividerVertical = 2130772189;
    public static final int dropDownListViewStyle = 2130772193;
    public static final int dropdownListPreferredItemHeight = 2130772195;
    public static final int expandActivityOverflowButtonDrawable = 2130772128;
    public static final int font = 2130771976;
    public static final int height = 2130771977;
    public static final int homeAsUpIndicator = 2130772192;
    public static final int homeLayout = 2130772122;
    public static final int icon = 2130772118;
    public static final int iconifiedByDefault = 2130772137;
    public static final int indeterminateProgressStyle = 2130772124;
    public static final int initialActivityCount = 2130772127;
    public static final int itemPadding = 2130772126;
    public static final int listPopupWindowStyle = 2130772202;
    public static final int listPreferredItemHeightSmall = 2130772183;
    public static final int listPreferredItemPaddingLeft = 2130772184;
    public static final int listPreferredItemPaddingRight = 2130772185;
    public static final int logo = 2130772119;
    public static final int navigationMode = 2130772114;
    public static final int popupMenuStyle = 2130772194;
    public static final int preserveIconSpacing = 2130772136;
    public static final int progressBarPadding = 2130772125;
    public static final int progressBarStyle = 2130772123;
    public static final int queryHint = 2130772138;
    public static final int selectableItemBackground = 2130772159;
    public static final int spinnerDropDownItemStyle = 2130772168;
    public static final int subtitle = 2130772117;
    public static final int subtitleTextStyle = 2130771982;
    public static final int textAppearanceLargePopupMenu = 2130772161;
    public static final int textAppearanceListItemSmall = 2130772186;
    public static final int textAppearanceSearchResultSubtitle = 2130772182;
    public static final int textAppearanceSearchResultTitle = 2130772181;
    public static final int textAppearanceSmallPopupMenu = 2130772162;
    public static final int textColorSearchUrl = 2130772179;
    public static final int title = 2130772116;
    public static final int titleTextColor = 2130772056;
    public static final int titleTextStyle = 2130771983;
    public static final int windowActionBar = 2130772198;
    public static final int windowActionBarOverlay = 2130772199;
    public static final int windowActionModeOverlay = 2130772200;
    public static final int windowMinWidthMajor = 2130772187;
    public static final int windowMinWidthMinor = 2130772188;
    public static final int windowNoTitle = 2130772197;
    public static final int zxing_framing_rect_height = 2130772253;
    public static final int zxing_framing_rect_width = 2130772252;
    public static final int zxing_possible_result_points = 2130772256;
    public static final int zxing_preview_scaling_strategy = 2130772255;
    public static final int zxing_result_view = 2130772257;
    public static final int zxing_scanner_layout = 2130772260;
    public static final int zxing_use_texture_view = 2130772254;
    public static final int zxing_viewfinder_laser = 2130772258;
    public static final int zxing_viewfinder_mask = 2130772259;
  }

  public static final class color {
    public static final int zxing_custom_possible_result_points = 2131689610;
    public static final int zxing_custom_result_view = 2131689611;
    public static final int zxing_custom_viewfinder_laser = 2131689612;
    public static final int zxing_custom_viewfinder_mask = 2131689613;
    public static final int zxing_possible_result_points = 2131689614;
    public static final int zxing_result_view = 2131689615;
    public static final int zxing_status_text = 2131689616;
    public static final int zxing_transparent = 2131689617;
    public static final int zxing_viewfinder_laser = 2131689618;
    public static final int zxing_viewfinder_mask = 2131689619;
  }

  public static final class id {
    public static final int bottom = 2131755049;
    public static final int centerCrop = 2131755069;
    public static final int edit_query = 2131755094;
    public static final int fitCenter = 2131755070;
    public static final int fitXY = 2131755071;
    public static final int image = 2131755579;
    public static final int left = 2131755047;
    public static final int listMode = 2131755056;
    public static final int none = 2131755051;
    public static final int normal = 2131755053;
    public static final int right = 2131755048;
    public static final int tabMode = 2131755057;
    public static final int text = 2131755471;
    public static final int top = 2131755050;
    public static final int wrap_content = 2131755064;
    public static final int zxing_back_button = 2131755038;
    public static final int zxing_barcode_scanner = 2131755657;
    public static final int zxing_barcode_surface = 2131755654;
    public static final int zxing_camera_closed = 2131755039;
    public static final int zxing_camera_error = 2131755040;
    public static final int zxing_decode = 2131755041;
    public static final int zxing_decode_failed = 2131755042;
    public static final int zxing_decode_succeeded = 2131755043;
    public static final int zxing_possible_result_points = 2131755044;
    public static final int zxing_preview_failed = 2131755045;
    public static final int zxing_prewiew_size_ready = 2131755046;
    public static final int zxing_status_view = 2131755656;
    public static final int zxing_viewfinder_view = 2131755655;
  }

  public static final class layout {
    public static final int zxing_barcode_scanner = 2130968770;
    public static final int zxing_capture = 2130968771;
  }

  public static final class raw {
    public static final int zxing_beep = 2131230722;
  }

  public static final class string {
    public static final int aidGroupDescription = 2131296927;
    public static final int apduServiceDescription = 2131296929;
    public static final int app_name = 2131296331;
    public static final int zxing_app_name = 2131297015;
    public static final int zxing_button_ok = 2131297016;
    public static final int zxing_msg_camera_framework_bug = 2131297017;
    public static final int zxing_msg_default_status = 2131297018;
  }

  public static final class style {
    public static final int zxing_CaptureTheme = 2131558570;
  }

  public static final class styleable {
    public static final int[] zxing_camera_preview = { 2130772252, 2130772253, 2130772254, 2130772255 };

    public static final int[] zxing_finder = { 2130772256, 2130772257, 2130772258, 2130772259 };

    public static final int[] zxing_view = { 2130772260 };

    public static final int zxing_camera_preview_zxing_framing_rect_height = 1;

    public static final int zxing_camera_preview_zxing_framing_rect_width = 0;

    public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 3;

    public static final int zxing_camera_preview_zxing_use_texture_view = 2;

    public static final int zxing_finder_zxing_possible_result_points = 0;

    public static final int zxing_finder_zxing_result_view = 1;

    public static final int zxing_finder_zxing_viewfinder_laser = 2;

    public static final int zxing_finder_zxing_viewfinder_mask = 3;

    public static final int zxing_view_zxing_scanner_layout = 0;
  }

  public static final class xml {
    public static final int apduservice = 2131165184;
  }
}
