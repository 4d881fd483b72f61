package hr.telleza.android;

public final class R {
    public static final class array {
        public static final int weekdays = 2131623942;
    }

    public static final class attr {
        public static final int AmountEditStyle = 2130772248;
        public static final int BarCode128CStyle = 2130772251;
        public static final int CompoundIconButtonStyle = 2130772249;
        public static final int DirectionSlidingDrawerStyle = 2130772250;
        public static final int FontAutoCompleteTextViewStyle = 2130772079;
        public static final int FontButtonStyle = 2130772075;
        public static final int FontCheckBoxStyle = 2130772078;
        public static final int FontCheckedTextViewStyle = 2130772080;
        public static final int FontEditTextStyle = 2130772074;
        public static final int FontRadioButtonStyle = 2130772077;
        public static final int FontTextViewStyle = 2130772073;
        public static final int FontToggleButtonStyle = 2130772076;
        public static final int ac_allowSingleTap = 2130772070;
        public static final int ac_animateOnClick = 2130772071;
        public static final int ac_bottomOffset = 2130772068;
        public static final int ac_content = 2130772066;
        public static final int ac_font = 2130771968;
        public static final int ac_handle = 2130772064;
        public static final int ac_handlePoint = 2130772065;
        public static final int ac_orientation = 2130772067;
        public static final int ac_topOffset = 2130772069;
        public static final int bgColor = 2130771971;
        public static final int cancelButtonText = 2130772045;
        public static final int currency = 2130771990;
        public static final int currencyGravity = 2130771992;
        public static final int current = 2130772107;
        public static final int dateFormat = 2130772040;
        public static final int decimalPlaces = 2130771991;
        public static final int decimalSeparator = 2130771988;
        public static final int delay = 2130772054;
        public static final int dialogTitle = 2130772053;
        public static final int font = 2130771976;
        public static final int iconBackground = 2130772031;
        public static final int iconSrc = 2130772032;
        public static final int iconWidth = 2130772033;
        public static final int leftButtonEnabled = 2130772245;
        public static final int leftButtonText = 2130772246;
        public static final int leftButtonVisible = 2130772244;
        public static final int lineColor = 2130771978;
        public static final int max = 2130772109;
        public static final int maxAmount = 2130771993;
        public static final int maxDate = 2130772042;
        public static final int maxHeight = 2130772243;
        public static final int min = 2130772108;
        public static final int minDate = 2130772041;
        public static final int outerPadding = 2130772030;
        public static final int prependDayOfWeek = 2130772043;
        public static final int selectedIndex = 2130772072;
        public static final int setButtonText = 2130772044;
        public static final int shuffle = 2130772247;
        public static final int thousandsSeparator = 2130771989;
    }

    public static final class bool {
        public static final int showMessageBoxTitle = 2131492875;
    }

    public static final class color {
        public static final int white = 2131689607;
        public static final int zebra_look_even = 2131689608;
        public static final int zebra_look_odd = 2131689609;
    }

    public static final class dimen {
        public static final int pin_button_text_size = 2131427335;
        public static final int pin_keypad_height = 2131427336;
        public static final int pin_keypad_width = 2131427337;
        public static final int pin_screen_intra_element_vertical_padding = 2131427440;
    }

    public static final class drawable {
        public static final int btn_pin_del_normal = 2130837660;
        public static final int btn_pin_del_normal_venti = 2130837661;
        public static final int btn_pin_normal = 2130837662;
        public static final int btn_pin_normal_venti = 2130837663;
        public static final int pin_button_background = 2130838002;
        public static final int pin_del_button = 2130838003;
    }

    public static final class id {
        public static final int Pin0 = 2131755008;
        public static final int Pin1 = 2131755009;
        public static final int Pin2 = 2131755010;
        public static final int Pin3 = 2131755011;
        public static final int Pin4 = 2131755012;
        public static final int Pin5 = 2131755013;
        public static final int Pin6 = 2131755014;
        public static final int Pin7 = 2131755015;
        public static final int Pin8 = 2131755016;
        public static final int Pin9 = 2131755017;
        public static final int PinBack = 2131755018;
        public static final int PinCancel = 2131755019;
        public static final int PinDel = 2131755642;
        public static final int PinLeft = 2131755641;
        public static final int bottom = 2131755049;
        public static final int datePicker = 2131755286;
        public static final int left = 2131755047;
        public static final int none = 2131755051;
        public static final int normal = 2131755053;
        public static final int right = 2131755048;
        public static final int text = 2131755471;
        public static final int top = 2131755050;
    }

    public static final class layout {
        public static final int date_picker_dialog_no_touch = 2130968636;
        public static final int pin_keypad = 2130968752;
        public static final int pin_keypad_wrapper = 2130968753;
        public static final int pin_virtualkeypad = 2130968754;
    }

    public static final class string {
        public static final int decimalSeparator = 2131296941;
        public static final int messageBox_button_cancel = 2131296961;
        public static final int messageBox_button_no = 2131296962;
        public static final int messageBox_button_ok = 2131296963;
        public static final int messageBox_button_yes = 2131296964;
        public static final int messageBox_title_error = 2131296965;
        public static final int messageBox_title_error_taskExecutor = 2131296966;
        public static final int messageBox_title_info = 2131296967;
        public static final int messageBox_title_qustion = 2131296968;
        public static final int messageBox_title_warning = 2131296969;
        public static final int messageBox_title_wating = 2131296970;
        public static final int pin_digits = 2131296972;
        public static final int pin_presenter_0_button_content_description = 2131296973;
        public static final int pin_presenter_1_button_content_description = 2131296974;
        public static final int pin_presenter_2_button_content_description = 2131296975;
        public static final int pin_presenter_3_button_content_description = 2131296976;
        public static final int pin_presenter_4_button_content_description = 2131296977;
        public static final int pin_presenter_5_button_content_description = 2131296978;
        public static final int pin_presenter_6_button_content_description = 2131296979;
        public static final int pin_presenter_7_button_content_description = 2131296980;
        public static final int pin_presenter_8_button_content_description = 2131296981;
        public static final int pin_presenter_9_button_content_description = 2131296982;
        public static final int pin_presenter_delete_button_content_description = 2131296983;
        public static final int pin_presenter_left_button_content_description = 2131296984;
        public static final int remoting_error_applicationProtocolError = 2131296986;
        public static final int remoting_error_certificateError = 2131296987;
        public static final int remoting_error_communicationError = 2131296988;
        public static final int remoting_error_emptyRequest = 2131296989;
        public static final int remoting_error_empty_response = 2131296990;
        public static final int remoting_error_establishSessionError = 2131296991;
        public static final int remoting_error_invalidContent = 2131296992;
        public static final int remoting_error_invalidServerKey = 2131296993;
        public static final int remoting_error_invalid_activation_key = 2131296994;
        public static final int remoting_error_noInternetConnection = 2131296995;
        public static final int remoting_error_platformProtocolError = 2131296996;
        public static final int remoting_error_sequenceError = 2131296997;
        public static final int remoting_error_tokenLocked = 2131296998;
        public static final int task_button_skip = 2131297006;
        public static final int task_button_upgrade = 2131297007;
        public static final int task_error_string = 2131297008;
        public static final int task_upgrade_mandatory = 2131297009;
        public static final int task_upgrade_optional = 2131297010;
        public static final int task_upgrade_title = 2131297011;
        public static final int task_waiting_message = 2131296771;
        public static final int thousandSeparator = 2131297012;
        public static final int token_is_not_unlocked = 2131297014;
    }

    public static final class style {
        public static final int PinButton = 2131558483;
        public static final int PinButtonHorizontalSpacer = 2131558484;
        public static final int PinButtonVerticalSpacer = 2131558485;
        public static final int PinDelButton = 2131558486;
        public static final int PinLeftButton = 2131558487;
    }

    public static final class styleable {
        public static final int AmountEdit_currency = 2;
        public static final int AmountEdit_currencyGravity = 4;
        public static final int AmountEdit_decimalPlaces = 3;
        public static final int AmountEdit_decimalSeparator = 0;
        public static final int AmountEdit_maxAmount = 5;
        public static final int AmountEdit_thousandsSeparator = 1;
        public static final int[] AmountEdit = new int[]{
            2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993
        };
        public static final int BarCode128C_bgColor = 0;
        public static final int BarCode128C_lineColor = 1;
        public static final int[] BarCode128C = new int[]{2130771971, 2130771978};
        public static final int CompoundIconButton_iconBackground = 1;
        public static final int CompoundIconButton_iconSrc = 2;
        public static final int CompoundIconButton_iconWidth = 3;
        public static final int CompoundIconButton_outerPadding = 0;
        public static final int[] CompoundIconButton = new int[]{
            2130772030, 2130772031, 2130772032, 2130772033
        };
        public static final int DateEditPicker_cancelButtonText = 5;
        public static final int DateEditPicker_dateFormat = 0;
        public static final int DateEditPicker_maxDate = 2;
        public static final int DateEditPicker_minDate = 1;
        public static final int DateEditPicker_prependDayOfWeek = 3;
        public static final int DateEditPicker_setButtonText = 4;
        public static final int[] DateEditPicker = new int[]{
            2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045
        };
        public static final int DefaultPicker_dialogTitle = 0;
        public static final int[] DefaultPicker = new int[]{2130772053};
        public static final int DelayButton_delay = 0;
        public static final int[] DelayButton = new int[]{2130772054};
        public static final int DirectionSlidingDrawer_ac_allowSingleTap = 6;
        public static final int DirectionSlidingDrawer_ac_animateOnClick = 7;
        public static final int DirectionSlidingDrawer_ac_bottomOffset = 4;
        public static final int DirectionSlidingDrawer_ac_content = 2;
        public static final int DirectionSlidingDrawer_ac_handle = 0;
        public static final int DirectionSlidingDrawer_ac_handlePoint = 1;
        public static final int DirectionSlidingDrawer_ac_orientation = 3;
        public static final int DirectionSlidingDrawer_ac_topOffset = 5;
        public static final int[] DirectionSlidingDrawer = new int[]{
            2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071
        };
        public static final int EditPicker_selectedIndex = 0;
        public static final int[] EditPicker = new int[]{2130772072};
        public static final int FontAutoCompleteTextView_ac_font = 0;
        public static final int[] FontAutoCompleteTextView = new int[]{2130771968};
        public static final int FontButton_ac_font = 0;
        public static final int[] FontButton = new int[]{2130771968};
        public static final int FontCheckBox_ac_font = 0;
        public static final int[] FontCheckBox = new int[]{2130771968};
        public static final int FontCheckedTextView_ac_font = 0;
        public static final int[] FontCheckedTextView = new int[]{2130771968};
        public static final int FontEditText_ac_font = 0;
        public static final int[] FontEditText = new int[]{2130771968};
        public static final int FontRadioButton_ac_font = 0;
        public static final int[] FontRadioButton = new int[]{2130771968};
        public static final int FontTextView_ac_font = 0;
        public static final int[] FontTextView = new int[]{2130771968};
        public static final int FontToggleButton_ac_font = 0;
        public static final int[] FontToggleButton = new int[]{2130771968};
        public static final int FontView_FontAutoCompleteTextViewStyle = 6;
        public static final int FontView_FontButtonStyle = 2;
        public static final int FontView_FontCheckBoxStyle = 5;
        public static final int FontView_FontCheckedTextViewStyle = 7;
        public static final int FontView_FontEditTextStyle = 1;
        public static final int FontView_FontRadioButtonStyle = 4;
        public static final int FontView_FontTextViewStyle = 0;
        public static final int FontView_FontToggleButtonStyle = 3;
        public static final int[] FontView = new int[]{
            2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080
        };
        public static final int NumberRangeEdit_current = 0;
        public static final int NumberRangeEdit_max = 2;
        public static final int NumberRangeEdit_min = 1;
        public static final int[] NumberRangeEdit = new int[]{2130772107, 2130772108, 2130772109};
        public static final int VirtualPad_leftButtonEnabled = 2;
        public static final int VirtualPad_leftButtonText = 3;
        public static final int VirtualPad_leftButtonVisible = 1;
        public static final int VirtualPad_maxHeight = 0;
        public static final int VirtualPad_shuffle = 4;
        public static final int[] VirtualPad = new int[]{2130772243, 2130772244, 2130772245, 2130772246, 2130772247};
        public static final int WidgetStyles_AmountEditStyle = 0;
        public static final int WidgetStyles_BarCode128CStyle = 3;
        public static final int WidgetStyles_CompoundIconButtonStyle = 1;
        public static final int WidgetStyles_DirectionSlidingDrawerStyle = 2;
        public static final int[] WidgetStyles = new int[]{2130772248, 2130772249, 2130772250, 2130772251};
    }
}
