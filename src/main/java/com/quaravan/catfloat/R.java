package com.quaravan.catfloat;

public final class R {
    public static final class anim {
        /** 图片渐变显示
         */
        public static final int alpha_in=0x7f040000;
        public static final int custom_progressbar=0x7f040001;
        public static final int hold=0x7f040002;
        /**
		* 左入
		*/
        public static final int left_in=0x7f040003;
        public static final int loading=0x7f040004;
        public static final int pop_bg=0x7f040005;
        /**
		* 右入
		*/
        public static final int right_in=0x7f040006;
        /**
		* 右出
		*/
        public static final int right_out=0x7f040007;
        /**
		* 下滑
		*/
        public static final int slide_down_out=0x7f040008;
        public static final int slide_in_from_bottom=0x7f040009;
        public static final int slide_in_from_top=0x7f04000a;
        public static final int slide_in_left=0x7f04000b;
        public static final int slide_in_right=0x7f04000c;
        public static final int slide_out_from_bottom=0x7f04000d;
        public static final int slide_out_left=0x7f04000e;
        public static final int slide_out_right=0x7f04000f;
        public static final int slide_out_to_bottom=0x7f040010;
        public static final int slide_out_to_top=0x7f040011;
        /**
		* 上滑
		*/
        public static final int slide_up_in=0x7f040012;
        public static final int umeng_socialize_fade_in=0x7f040013;
        public static final int umeng_socialize_fade_out=0x7f040014;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040015;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040016;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040017;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040018;
        public static final int zan_add=0x7f040019;
    }
    public static final class attr {
        public static final int borderWidth=0x7f010000;
        /**
         * 关闭按钮的背景色
         */
        public static final int offBorderColor=0x7f010001;
        /**
         * 关闭按钮的颜色
         */
        public static final int offColor=0x7f010002;
        /**
         * 打开按钮的颜色
         */
        public static final int onColor=0x7f010003;
        /**
         * 中心区域点的颜色
         */
        public static final int spotColor=0x7f010004;
        /**
         * 是否显示动画（true false）
         */
        public static final int animate=0x7f010005;
        /**
         * 圆型（circle）下标的风格
         */
        public static final int vpiCirclePageIndicatorStyle=0x7f010006;
        public static final int vpiIconPageIndicatorStyle=0x7f010007;
        /**
         * 直线（line）下标的样式
         */
        public static final int vpiLinePageIndicatorStyle=0x7f010008;
        /**
         * 标题（title）下标的样式
         */
        public static final int vpiTitlePageIndicatorStyle=0x7f010009;
         
        public static final int vpiTabPageIndicatorStyle=0x7f01000a;
        /**
         * 下划线（underline）下标的样式
         */
        public static final int vpiUnderlinePageIndicatorStyle=0x7f01000b;
        /**
         * 指示器是否居中(true false)
         */
        public static final int centered=0x7f01000c;
        /**
         * 选中的文本色
         */
        public static final int selectedColor=0x7f01000d;
        public static final int strokeWidth=0x7f01000e;
        /**
         * 没有选中时的颜色（line）
         */
        public static final int unselectedColor=0x7f01000f;
        /**
         * 背景颜色填充
         */
        public static final int fillColor=0x7f010010;
        /**
         * 页面颜色
         */
        public static final int pageColor=0x7f010011;
        /**
         * 圆点半径
         */
        public static final int radius=0x7f010012;
        /**
         * 页面是否总是分散拉紧（true false）
         */
        public static final int snap=0x7f010013;
        /**
         * 圆点轮廓颜色
         */
        public static final int strokeColor=0x7f010014;
        public static final int lineWidth=0x7f010015;
        /**
         * line indicator两边的空隙
         */
        public static final int gapWidth=0x7f010016;
        public static final int clipPadding=0x7f010017;
        /**
         * 页面脚文本颜色
         */
        public static final int footerColor=0x7f010018;
        /**
         * line 的高度
         */
        public static final int footerLineHeight=0x7f010019;
        /**
         * 页脚标记器的风格
         */
        public static final int footerIndicatorStyle=0x7f01001a;
        /**
         * 标记的高度
         */
        public static final int footerIndicatorHeight=0x7f01001b;
        /**
         * 下划线的衬垫大小（缝隙）
         */
        public static final int footerIndicatorUnderlinePadding=0x7f01001c;
        public static final int footerPadding=0x7f01001d;
        /**
         * 确定行的位置
         */
        public static final int linePosition=0x7f01001e;
        /**
         * 是否选中加粗显示（true false）
         */
        public static final int selectedBold=0x7f01001f;
        /**
         * 标题栏填充距离
         */
        public static final int titlePadding=0x7f010020;
        /**
         * 顶部padding距离
         */
        public static final int topPadding=0x7f010021;
        public static final int fades=0x7f010022;
        public static final int fadeDelay=0x7f010023;
        public static final int fadeLength=0x7f010024;
	/**
	 * 滚动下拉刷新的主窗口内容背景
	 */
	public static final int ptrRefreshableViewBackground =0x7f010037;
	/**
	 * 刷新头的背景图片
	 */
	public static final int ptrHeaderBackground =0x7f010038;
	/**
	 * 刷新头的标题颜色
	 */
	public static final int ptrHeaderTextColor =0x7f010039;
	/**
	 * 刷新头的子标题颜色
	 */
	public static final int ptrHeaderSubTextColor =0x7f01003a;
	/**
	 * 刷新头的风格
	 */
	public static final int ptrMode =0x7f01003b;
	/**
	 * 刷新的风格是否显示下面指示图标
	 */
	public static final int ptrShowIndicator =0x7f01003c;
	/**
	 * 刷新头中的图标
	 */
	public static final int ptrDrawable =0x7f01003d;
	/**
	 * 在滚动开始时上拉位图
	 */
	public static final int ptrDrawableStart =0x7f01003e;
	/**
	 * 在滚动结负的拉的位图
	 */
	public static final int ptrDrawableEnd =0x7f01003f;
	/**
	 * 是否溢出刷新
	 */
	public static final int ptrOverScroll =0x7f010040;
	/**
	 * 刷新头的标题文本风格
	 */
	public static final int ptrHeaderTextAppearance =0x7f010041;
	/**
	 * 刷新头的子标题风格
	 */
	public static final int ptrSubHeaderTextAppearance =0x7f010042;
	/**
	 * 空刷新动画的样式
	 */
	public static final int ptrAnimationStyle =0x7f010043;
	/**
	 * 刷新列表是否有滚动
	 */
	public static final int ptrScrollingWhileRefreshingEnabled =0x7f010044;
	/**
	 * 刷新列表头的附加
	 */
	public static final int ptrListViewExtrasEnabled =0x7f010045;
	/**
	 * 刷新列表时，旋转图片
	 */
	public static final int ptrRotateDrawableWhilePulling =0x7f010046;
	/**
	 * 刷新列表的背景图片
	 */
	public static final int ptrAdapterViewBackground =0x7f010047;
	/**
	 * 刷新列表头顶图片
	 */
	public static final int ptrDrawableTop =0x7f010048;
	/**
	 * 刷新列表头底部图片
	 */
	public static final int ptrDrawableBottom =0x7f010049;
	//环形
	
    /**
     * 圆环背景色
     */
    public static final int roundColor =0x7f01002e;
    /**
     * 圆环的颜色
     */
    public static final int roundProgressColor =0x7f01002f;
    
    /**
     * 圆环的宽度
     */
    public static final int roundWidth =0x7f010030;
    /**
     * 中间条状进度的字体颜色
     */
    public static final int textColor =0x7f010031;
    /**
     * 字体的大小
     */
    public static final int textSize =0x7f010032;
    /**
     * 最大进度
     */
    public static final int max =0x7f010033;
    /**
     * 是否显示条状百分比数值
     */
    public static final int textIsDisplayable =0x7f010034;
    /**
     * 进度风格
     */
    public static final int style =0x7f010035;
	public static final int textVisible =0x7f010036;
	//圆环图片
	public static final int border_thickness =0x7f010025;
	public static final int border_color =0x7f010026;
	public static final int title =0x7f010027;
	public static final int value =0x7f010028;
	public static final int icon =0x7f010029;
	public static final int descColor =0x7f01002a;
	public static final int color =0x7f01002b;
	public static final int linemode =0x7f01002c;
	public static final int arrmode =0x7f01002d;
	//分割线
	/**
	 * 分割线的颜色
	 */
	public static final int lineColor =0x7f01004a;
    }
   
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
        public static final int default_line_indicator_centered=0x7f090002;
        public static final int default_title_indicator_selected_bold=0x7f090003;
        public static final int default_underline_indicator_fades=0x7f090004;
    }
    public static final class color {
        public static final int white=0x7f060000;
        public static final int black=0x7f060001;
        public static final int blue=0x7f060002;
        public static final int green=0x7f060003;
        public static final int red=0x7f060004;
        public static final int durationtext=0x7f060006;
        public static final int higtlight=0x7f060005;
        public static final int title=0x7f060009;
        public static final int yellow=0x7f060008;
        public static final int background=0x7f060007;
        public static final int vpi__background_holo_dark=0x7f06000a;
        public static final int vpi__background_holo_light=0x7f06000b;
        public static final int vpi__bright_foreground_holo_dark=0x7f06000c;
        public static final int vpi__bright_foreground_holo_light=0x7f06000d;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f06000e;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f06000f;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f060010;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f060011;
        public static final int default_circle_indicator_fill_color=0x7f060012;
        public static final int default_circle_indicator_page_color=0x7f060013;
        public static final int default_circle_indicator_stroke_color=0x7f060014;
        public static final int default_line_indicator_selected_color=0x7f060015;
        public static final int default_line_indicator_unselected_color=0x7f060016;
        public static final int default_title_indicator_footer_color=0x7f060017;
        public static final int default_title_indicator_selected_color=0x7f060018;
        public static final int default_title_indicator_text_color=0x7f060019;
        public static final int default_underline_indicator_selected_color=0x7f06001a;
        public static final int common_white_bg=0x7f06001b;
        public static final int common_white=0x7f06001c;
        public static final int common_black=0x7f06001d;
        public static final int common_blue=0x7f060025;
        public static final int common_light_black_transparent=0x7f06002f;
        public static final int common_red=0x7f060028;
        public static final int common_white_transparent=0x7f06002c;
        public static final int common_transparent=0x7f06002e;
        public static final int common_background=0x7f060020;
        public static final int light_black=0x7f06001e;
        public static final int light_gray=0x7f060029;
        public static final int common_blue_select=0x7f060026;
        public static final int common_delete=0x7f060032;
        public static final int common_gray_transparent=0x7f060030;
        public static final int common_green=0x7f060021;
        public static final int common_green_pre=0x7f060022;
        public static final int common_little_blue_transparent=0x7f060031;
        public static final int common_main_tab_pre=0x7f060033;
        public static final int common_splitline=0x7f060023;
        public static final int common_tab_pre=0x7f060027;
        public static final int common_top_bar=0x7f060024;
        public static final int common_virbary=0x7f060034;
        public static final int ctransparent=0x7f06002d;
        public static final int item_title=0x7f060043;
        public static final int item_title_disabled=0x7f06002a;
        public static final int item_title_normal=0x7f06002b;
        public static final int more_light_black=0x7f06001f;
        public static final int selector_main_listview=0x7f060044;
        public static final int selector_main_radiobutton_color=0x7f060045;
        public static final int selector_main_radiobutton_color_topic=0x7f060046;
        public static final int selector_main_tab_radiobutton_color=0x7f060047;
        public static final int ss_comment_time=0x7f060035;
        public static final int umeng_socialize_color_group=0x7f060037;
        public static final int umeng_socialize_comments_bg=0x7f060036;
        public static final int umeng_socialize_divider=0x7f06003a;
        public static final int umeng_socialize_edit_bg=0x7f060041;
        public static final int umeng_socialize_grid_divider_line=0x7f060042;
        public static final int umeng_socialize_list_item_bgcolor=0x7f060039;
        public static final int umeng_socialize_list_item_textcolor=0x7f060038;
        public static final int umeng_socialize_text_friends_list=0x7f06003d;
        public static final int umeng_socialize_text_share_content=0x7f06003e;
        public static final int umeng_socialize_text_time=0x7f06003b;
        public static final int umeng_socialize_text_title=0x7f06003c;
        public static final int umeng_socialize_text_ucenter=0x7f060040;
        public static final int umeng_socialize_ucenter_bg=0x7f06003f;
        public static final int vpi__dark_theme=0x7f060048;
        public static final int vpi__light_theme=0x7f060049;
    }
    
    public static final class dimen {
        public static final int default_circle_indicator_radius=0x7f0b0000;
        public static final int default_circle_indicator_stroke_width=0x7f0b0001;
        public static final int default_line_indicator_gap_width=0x7f0b0003;
        public static final int default_line_indicator_line_width=0x7f0b0002;
        public static final int default_line_indicator_stroke_width=0x7f0b0004;
        public static final int default_title_indicator_clip_padding=0x7f0b0005;
        public static final int default_title_indicator_footer_indicator_height=0x7f0b0007;
        public static final int default_title_indicator_footer_line_height=0x7f0b0006;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f0b0008;
        public static final int default_title_indicator_footer_padding=0x7f0b0009;
        public static final int default_title_indicator_text_size=0x7f0b000a;
        public static final int default_title_indicator_title_padding=0x7f0b000b;
        public static final int default_title_indicator_top_padding=0x7f0b000c;
        public static final int common_larger_more=0x7f0b000d;
        public static final int common_larger=0x7f0b000e;
        public static final int common_middle_large=0x7f0b000f;
        public static final int common_middle=0x7f0b0011;
        public static final int common_large=0x7f0b0010;
        public static final int common_midder_medium=0x7f0b0012;
        public static final int common_mediumer=0x7f0b0013;
        public static final int common_mediumer_m=0x7f0b0014;
        public static final int common_medium=0x7f0b0015;
        public static final int common_small=0x7f0b0016;
        public static final int common_smaller=0x7f0b0017;
        public static final int common_banner_height_bottom=0x7f0b0018;
        public static final int common_banner_height=0x7f0b0019;
        public static final int common_banner_width=0x7f0b001a;
        public static final int common_banner_top_height=0x7f0b001b;
        public static final int common_banner_topic_top_height=0x7f0b001c;
        public static final int common_margin_size=0x7f0b001d;
        public static final int common_menu_height=0x7f0b001e;
        public static final int common_btn_height=0x7f0b001f;
        public static final int indicator_right_padding=0x7f0b0020;
        public static final int indicator_corner_radius=0x7f0b0021;
        public static final int indicator_internal_padding=0x7f0b0022;
        /**
		 * 上拉的间距
		 */
        public static final int header_footer_left_right_padding=0x7f0b0023;
        public static final int header_footer_top_bottom_padding=0x7f0b0024;
        /**
         * alphabet size
         */
        public static final int alphabet_size=0x7f0b0025;
        public static final int umeng_socialize_pad_window_height=0x7f0b0026;
        public static final int umeng_socialize_pad_window_width=0x7f0b0027;
    }
    public static final class drawable {
        public static final int aircraft_background_day=0x7f020000;
        public static final int alphabet_scroller_bg=0x7f020001;
        public static final int arrow_right=0x7f020002;
        public static final int auth_follow_cb_chd=0x7f020003;
        public static final int auth_follow_cb_unc=0x7f020004;
        public static final int auth_title_back=0x7f020005;
        public static final int base_action_bar_bg=0x7f020006;
        public static final int base_tabpager_indicator_selected=0x7f020007;
        public static final int bg_bar12_text_blue=0x7f020008;
        public static final int bg_bar12_text_pre=0x7f020009;
        public static final int bg_bar1_text=0x7f02000a;
        public static final int bg_bar1_text_blue=0x7f02000b;
        public static final int bg_bar1_text_pre=0x7f02000c;
        public static final int bg_bar2_text=0x7f02000d;
        public static final int bg_bar2_text_blue=0x7f02000e;
        public static final int bg_bar_text=0x7f02000f;
        public static final int bg_bar_text_pre=0x7f020010;
        public static final int bg_bar_text_red=0x7f020011;
        public static final int bg_bar_text_red_text=0x7f020012;
        public static final int bg_bar_topic=0x7f020013;
        public static final int bg_bar_topic_left=0x7f020014;
        public static final int bg_bar_topic_pre=0x7f020015;
        public static final int bg_bar_topic_right=0x7f020016;
        public static final int bg_cancel=0x7f020017;
        public static final int bg_cancel_pre=0x7f020018;
        public static final int bg_delete=0x7f020019;
        public static final int bg_edit_text=0x7f02001a;
        public static final int bg_exhibition_txtmask=0x7f02001b;
        public static final int bg_indicator_bottom=0x7f02001c;
        public static final int bg_indicator_top=0x7f02001d;
        public static final int bg_item=0x7f02001e;
        public static final int bg_loading_dialog=0x7f02001f;
        public static final int bg_login=0x7f020020;
        public static final int bg_mine_head=0x7f020021;
        public static final int bg_mine_photo=0x7f020022;
        public static final int bg_news_1=0x7f020023;
        public static final int bg_news_2=0x7f020024;
        public static final int bg_news_3=0x7f020025;
        public static final int bg_news_4=0x7f020026;
        public static final int bg_news_5=0x7f020027;
        public static final int bg_news_6=0x7f020028;
        public static final int bg_news_7=0x7f020029;
        public static final int bg_news_8=0x7f02002a;
        public static final int bg_news_more=0x7f02002b;
        public static final int bg_pb_web_loading=0x7f02002c;
        public static final int bg_progressbar_loading=0x7f02002d;
        public static final int bg_pull_refresh_loading=0x7f02002e;
        public static final int bg_splash=0x7f02002f;
        public static final int bg_toast_black=0x7f020030;
        public static final int bg_top_nav_shadow=0x7f020031;
        public static final int bg_welcome_1=0x7f020032;
        public static final int bg_welcome_2=0x7f020033;
        public static final int bg_welcome_3=0x7f020034;
        public static final int bg_welcome_4=0x7f020035;
        public static final int bgd_relatly_line=0x7f020036;
        public static final int blackscreen=0x7f020037;
        public static final int blue_point=0x7f020038;
        public static final int bt_queding=0x7f020039;
        public static final int bt_quxiao=0x7f02003a;
        public static final int bt_shanchu=0x7f02003b;
        public static final int bt_xuanzhuan=0x7f02003c;
        public static final int btn_add_photo=0x7f02003d;
        public static final int btn_back_nor=0x7f02003e;
        public static final int btn_back_press=0x7f02026b;
        public static final int btn_gray_unable=0x7f02003f;
        public static final int btn_play=0x7f020040;
        public static final int btn_white_bottom_corner_normal=0x7f020041;
        public static final int btn_white_bottom_corner_press=0x7f020042;
        public static final int btn_white_corner_normal=0x7f020043;
        public static final int btn_white_corner_press=0x7f020044;
        public static final int btn_white_left_corner_normal=0x7f020045;
        public static final int btn_white_left_corner_press=0x7f020046;
        public static final int btn_white_right_corner_normal=0x7f020047;
        public static final int btn_white_right_corner_press=0x7f020048;
        public static final int btn_white_top_corner_normal=0x7f020049;
        public static final int btn_white_top_corner_press=0x7f02004a;
        public static final int camera_crop_height=0x7f02004b;
        public static final int camera_crop_width=0x7f02004c;
        public static final int channel_leftblock=0x7f02004d;
        public static final int circle_bg=0x7f02004e;
        public static final int classic_platform_corners_bg=0x7f02004f;
        public static final int common_bg_btn=0x7f020050;
        public static final int common_bg_btn_select=0x7f020051;
        public static final int common_black=0x7f020268;
        public static final int common_blue=0x7f020261;
        public static final int common_blue_select=0x7f020262;
        public static final int common_bt_back=0x7f020052;
        public static final int common_btn_refresh=0x7f020053;
        public static final int common_ic_arrow=0x7f020054;
        public static final int common_ic_back=0x7f020055;
        public static final int common_ic_news_arrow=0x7f020056;
        public static final int common_light_black_transparent=0x7f020266;
        public static final int common_light_white_transparent=0x7f020267;
        public static final int common_red=0x7f020263;
        public static final int common_red_btn=0x7f020057;
        public static final int common_red_btn_select=0x7f020058;
        public static final int common_transparent=0x7f020265;
        public static final int common_white=0x7f020260;
        public static final int common_white_transparent=0x7f020264;
        public static final int contact_list_scroll_normal=0x7f020059;
        public static final int contact_list_scroll_pressed=0x7f02005a;
        public static final int custom_info_bubble=0x7f02005b;
        public static final int default_thumbnail=0x7f02005c;
        public static final int dialog_bg=0x7f02005d;
        public static final int down_btn_0=0x7f02005e;
        public static final int down_btn_1=0x7f02005f;
        public static final int down_btn_10=0x7f020060;
        public static final int down_btn_2=0x7f020061;
        public static final int down_btn_3=0x7f020062;
        public static final int down_btn_4=0x7f020063;
        public static final int down_btn_5=0x7f020064;
        public static final int down_btn_6=0x7f020065;
        public static final int down_btn_7=0x7f020066;
        public static final int down_btn_8=0x7f020067;
        public static final int down_btn_9=0x7f020068;
        public static final int duihao=0x7f020069;
        public static final int edittext_back=0x7f02006a;
        public static final int end=0x7f02006b;
        public static final int fast_scroller_overlay=0x7f02006c;
        public static final int go_gear=0x7f02006d;
        public static final int group_icon_location=0x7f02006e;
        public static final int help=0x7f02006f;
        public static final int home_bg_checked=0x7f020070;
        public static final int home_bg_normal=0x7f020071;
        public static final int home_btn_bg=0x7f020072;
        public static final int ic_account=0x7f020073;
        public static final int ic_action_search=0x7f020074;
        public static final int ic_add=0x7f020075;
        public static final int ic_add_white=0x7f020076;
        public static final int ic_agree_normal=0x7f020077;
        public static final int ic_agree_press=0x7f020078;
        public static final int ic_clear=0x7f020079;
        public static final int ic_collect=0x7f02007a;
        public static final int ic_collect_normal=0x7f02007b;
        public static final int ic_collect_press=0x7f02007c;
        public static final int ic_comment=0x7f02007d;
        public static final int ic_comment_pre=0x7f02007e;
        public static final int ic_default_image=0x7f02007f;
        public static final int ic_default_loading=0x7f020080;
        public static final int ic_default_user=0x7f020081;
        public static final int ic_default_vedio=0x7f020082;
        public static final int ic_delete=0x7f020083;
        public static final int ic_discuss=0x7f020084;
        public static final int ic_dot_normal=0x7f020085;
        public static final int ic_dot_select=0x7f020086;
        public static final int ic_ed_bg=0x7f020087;
        public static final int ic_email=0x7f020088;
        public static final int ic_et_delete_gray=0x7f020089;
        public static final int ic_fish_normal=0x7f02008a;
        public static final int ic_fish_select=0x7f02008b;
        public static final int ic_focus=0x7f02008c;
        public static final int ic_have_focus=0x7f02008d;
        public static final int ic_info=0x7f02008e;
        public static final int ic_launcher=0x7f02008f;
        public static final int ic_line=0x7f020090;
        public static final int ic_load_failed=0x7f020091;
        public static final int ic_location=0x7f020092;
        public static final int ic_login_icon=0x7f020093;
        public static final int ic_logo=0x7f020094;
        public static final int ic_main_setting=0x7f020095;
        public static final int ic_main_update=0x7f020096;
        public static final int ic_mine_normal=0x7f020097;
        public static final int ic_mine_select=0x7f020098;
        public static final int ic_mine_version_update=0x7f020099;
        public static final int ic_news=0x7f02009a;
        public static final int ic_news_1=0x7f02009b;
        public static final int ic_news_2=0x7f02009c;
        public static final int ic_news_3=0x7f02009d;
        public static final int ic_news_4=0x7f02009e;
        public static final int ic_news_5=0x7f02009f;
        public static final int ic_news_6=0x7f0200a0;
        public static final int ic_news_normal=0x7f0200a1;
        public static final int ic_news_select=0x7f0200a2;
        public static final int ic_other=0x7f0200a3;
        public static final int ic_password=0x7f0200a4;
        public static final int ic_photo=0x7f0200a5;
        public static final int ic_photo_select=0x7f0200a6;
        public static final int ic_pull_refresh_down=0x7f0200a7;
        public static final int ic_pull_refresh_loading=0x7f0200a8;
        public static final int ic_qrcode=0x7f0200a9;
        public static final int ic_register_code=0x7f0200aa;
        public static final int ic_register_password=0x7f0200ab;
        public static final int ic_register_phone=0x7f0200ac;
        public static final int ic_search=0x7f0200ad;
        public static final int ic_search_gray=0x7f0200ae;
        public static final int ic_search_pre=0x7f0200af;
        public static final int ic_search_white=0x7f0200b0;
        public static final int ic_setting=0x7f0200b1;
        public static final int ic_share=0x7f0200b2;
        public static final int ic_share_pre=0x7f0200b3;
        public static final int ic_third_qq=0x7f0200b4;
        public static final int ic_third_sina=0x7f0200b5;
        public static final int ic_third_weixin=0x7f0200b6;
        public static final int ic_to_focus=0x7f0200b7;
        public static final int ic_topic_normal=0x7f0200b8;
        public static final int ic_topic_select=0x7f0200b9;
        public static final int ic_user=0x7f0200ba;
        public static final int ic_welcome_1=0x7f0200bb;
        public static final int ic_welcome_2=0x7f0200bc;
        public static final int ic_welcome_3=0x7f0200bd;
        public static final int ic_welcome_4=0x7f0200be;
        public static final int ic_write_tip=0x7f0200bf;
        public static final int icon=0x7f0200c0;
        public static final int icon_img_bg=0x7f0200c1;
        /**
         * 确定选中按钮
         */
        public static final int icon_queding_focused=0x7f0200c2;
        
        public static final int icon_queding_unfocused=0x7f0200c3;
        
        /**
         * 取消选中按钮
         */
        public static final int icon_quxiao_focused=0x7f0200c4;
        public static final int icon_quxiao_unfocused=0x7f0200c5;
        
        /**
         * 设置图标
         */
        public static final int icon_setting=0x7f0200c6;
        
        /**
         * 删除按钮
         */
        public static final int icon_shanchu_focused=0x7f0200c7;
        public static final int icon_shanchu_unfocused=0x7f0200c8;
        public static final int img_active3x=0x7f0200c9;
        public static final int img_cancel=0x7f0200ca;
        public static final int img_light3x=0x7f0200cb;
        public static final int img_repass3x=0x7f0200cc;
        public static final int img_rewriten3x=0x7f0200cd;
        public static final int img_search_selector=0x7f0200ce;
        public static final int img_sound3x=0x7f0200cf;
        public static final int in_bubble=0x7f0200d0;
        public static final int indicator_autocrop=0x7f0200d1;
        public static final int light_black=0x7f020269;
        public static final int light_blue_point=0x7f0200d2;
        public static final int light_gray=0x7f02026a;
        public static final int list_item_first_normal=0x7f0200d3;
        public static final int list_item_last_normal=0x7f0200d4;
        public static final int list_item_middle_normal=0x7f0200d5;
        public static final int list_item_single_normal=0x7f0200d6;
        public static final int logo_56=0x7f0200d7;
        public static final int logo_alipay=0x7f0200d8;
        public static final int logo_bluetooth=0x7f0200d9;
        public static final int logo_cntv=0x7f0200da;
        public static final int logo_douban=0x7f0200db;
        public static final int logo_dropbox=0x7f0200dc;
        public static final int logo_email=0x7f0200dd;
        public static final int logo_evernote=0x7f0200de;
        public static final int logo_facebook=0x7f0200df;
        public static final int logo_facebookmessenger=0x7f0200e0;
        public static final int logo_flickr=0x7f0200e1;
        public static final int logo_foursquare=0x7f0200e2;
        public static final int logo_googleplus=0x7f0200e3;
        public static final int logo_instagram=0x7f0200e4;
        public static final int logo_instapaper=0x7f0200e5;
        public static final int logo_iqiyi=0x7f0200e6;
        public static final int logo_kaixin=0x7f0200e7;
        public static final int logo_kakaostory=0x7f0200e8;
        public static final int logo_kakaotalk=0x7f0200e9;
        public static final int logo_laiwang=0x7f0200ea;
        public static final int logo_laiwangmoments=0x7f0200eb;
        public static final int logo_letv=0x7f0200ec;
        public static final int logo_line=0x7f0200ed;
        public static final int logo_linkedin=0x7f0200ee;
        public static final int logo_mingdao=0x7f0200ef;
        public static final int logo_pinterest=0x7f0200f0;
        public static final int logo_pocket=0x7f0200f1;
        public static final int logo_pptv=0x7f0200f2;
        public static final int logo_qq=0x7f0200f3;
        public static final int logo_qzone=0x7f0200f4;
        public static final int logo_renren=0x7f0200f5;
        public static final int logo_shortmessage=0x7f0200f6;
        public static final int logo_sina=0x7f0200f7;
        public static final int logo_sinaweibo=0x7f0200f8;
        public static final int logo_sohu=0x7f0200f9;
        public static final int logo_sohusuishenkan=0x7f0200fa;
        public static final int logo_tencentweibo=0x7f0200fb;
        public static final int logo_tudou=0x7f0200fc;
        public static final int logo_tumblr=0x7f0200fd;
        public static final int logo_twitter=0x7f0200fe;
        public static final int logo_vkontakte=0x7f0200ff;
        public static final int logo_wechat=0x7f020100;
        public static final int logo_wechatfavorite=0x7f020101;
        public static final int logo_wechatmoments=0x7f020102;
        public static final int logo_whatsapp=0x7f020103;
        public static final int logo_yixin=0x7f020104;
        public static final int logo_yixinmoments=0x7f020105;
        public static final int logo_youdao=0x7f020106;
        public static final int logo_youku=0x7f020107;
        public static final int map_pin=0x7f020108;
        public static final int market_icon_upadet_header_update=0x7f020109;
        public static final int market_icon_upadet_header_update_grey=0x7f02010a;
        public static final int max_screen_seletor=0x7f02010b;
        public static final int mediacontroller_bg=0x7f02010c;
        public static final int mediacontroller_pause01=0x7f02010d;
        public static final int mediacontroller_pause02=0x7f02010e;
        public static final int mediacontroller_pause_button=0x7f02010f;
        public static final int mediacontroller_play01=0x7f020110;
        public static final int mediacontroller_play02=0x7f020111;
        public static final int mediacontroller_play_button=0x7f020112;
        public static final int mediacontroller_seekbar=0x7f020113;
        public static final int mediacontroller_seekbar01=0x7f020114;
        public static final int mediacontroller_seekbar02=0x7f020115;
        /**
         * 滑块的图标
         */
        public static final int mediacontroller_seekbar_thumb=0x7f020116;
        public static final int min_screen_seletor=0x7f020117;
        public static final int n_setvalue=0x7f020118;
        public static final int nav_icon_written3x=0x7f020119;
        public static final int news_item_bg=0x7f02011a;
        public static final int news_item_replay_bg=0x7f02011b;
        public static final int page_index_selected=0x7f02011c;
        public static final int pic_choose_selector=0x7f02011d;
        public static final int pin=0x7f02011e;
        public static final int pointer=0x7f02011f;
        public static final int rb_location_normal=0x7f020120;
        public static final int rb_location_select=0x7f020121;
        public static final int s_btn_max_hover=0x7f020122;
        public static final int s_btn_max_nor=0x7f020123;
        public static final int s_btn_min_hover=0x7f020124;
        public static final int s_btn_min_nor=0x7f020125;
        public static final int sd_bar_bg=0x7f020126;
        public static final int seekbar_thumb=0x7f020127;
        public static final int selector_bg_bar1_text=0x7f020128;
        public static final int selector_bg_bar1_text_blue=0x7f020129;
        public static final int selector_bg_bar2_text_blue=0x7f02012a;
        public static final int selector_bg_bar3_text=0x7f02012b;
        public static final int selector_bg_bar_text=0x7f02012c;
        public static final int selector_bg_bar_text_topic=0x7f02012d;
        public static final int selector_bg_cancel=0x7f02012e;
        public static final int selector_bg_delete=0x7f02012f;
        
        public static final int selector_btn_back=0x7f020130;
        public static final int selector_btn_common=0x7f020131;
        public static final int selector_btn_exitlogin=0x7f020132;
        public static final int selector_btn_transparent=0x7f020133;
        public static final int selector_btn_white=0x7f020134;
        public static final int selector_btn_white_bottom_corner=0x7f020135;
        public static final int selector_btn_white_corner=0x7f020136;
        public static final int selector_btn_white_left_corner=0x7f020137;
        public static final int selector_btn_white_right_corner=0x7f020138;
        public static final int selector_btn_white_top_corner=0x7f020139;
        public static final int selector_cb_settting=0x7f02013a;
        public static final int selector_common_bg_btn=0x7f02013b;
        public static final int selector_ic_comment=0x7f02013c;
        public static final int selector_ic_share=0x7f02013d;
        public static final int selector_rb_fish=0x7f02013e;
        public static final int selector_rb_get=0x7f02013f;
        public static final int selector_rb_location=0x7f020140;
        public static final int selector_rb_mine=0x7f020141;
        public static final int selector_rb_news=0x7f020142;
        public static final int selector_tabtext=0x7f020143;
        public static final int setting=0x7f020144;
        /**
         * 设置开关
         */
        public static final int setting_switch_off_btn=0x7f020145;
        public static final int setting_switch_on_btn=0x7f020146;
        public static final int shape_bg=0x7f020147;
        public static final int shape_bg_pre=0x7f020148;
        public static final int shape_bg_selector=0x7f020149;
        public static final int skyblue_actionbar_back_btn=0x7f02014a;
        public static final int skyblue_actionbar_ok_btn=0x7f02014b;
        public static final int skyblue_editpage_bg=0x7f02014c;
        public static final int skyblue_editpage_close=0x7f02014d;
        public static final int skyblue_editpage_divider=0x7f02014e;
        public static final int skyblue_editpage_image_bg=0x7f02014f;
        public static final int skyblue_editpage_image_remove=0x7f020150;
        public static final int skyblue_logo_alipayshare=0x7f020151;
        public static final int skyblue_logo_alipayshare_checked=0x7f020152;
        public static final int skyblue_logo_baidutieba=0x7f020153;
        public static final int skyblue_logo_baidutieba_checked=0x7f020154;
        public static final int skyblue_logo_bluetooth=0x7f020155;
        public static final int skyblue_logo_bluetooth_checked=0x7f020156;
        public static final int skyblue_logo_douban=0x7f020157;
        public static final int skyblue_logo_douban_checked=0x7f020158;
        public static final int skyblue_logo_dropbox=0x7f020159;
        public static final int skyblue_logo_dropbox_checked=0x7f02015a;
        public static final int skyblue_logo_email=0x7f02015b;
        public static final int skyblue_logo_email_checked=0x7f02015c;
        public static final int skyblue_logo_evernote=0x7f02015d;
        public static final int skyblue_logo_evernote_checked=0x7f02015e;
        public static final int skyblue_logo_facebook=0x7f02015f;
        public static final int skyblue_logo_facebook_checked=0x7f020160;
        public static final int skyblue_logo_facebookmessenger=0x7f020161;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f020162;
        public static final int skyblue_logo_flickr=0x7f020163;
        public static final int skyblue_logo_flickr_checked=0x7f020164;
        public static final int skyblue_logo_foursquare=0x7f020165;
        public static final int skyblue_logo_foursquare_checked=0x7f020166;
        public static final int skyblue_logo_googleplus=0x7f020167;
        public static final int skyblue_logo_googleplus_checked=0x7f020168;
        public static final int skyblue_logo_instagram=0x7f020169;
        public static final int skyblue_logo_instagram_checked=0x7f02016a;
        public static final int skyblue_logo_instapaper=0x7f02016b;
        public static final int skyblue_logo_instapaper_checked=0x7f02016c;
        public static final int skyblue_logo_kaixin=0x7f02016d;
        public static final int skyblue_logo_kaixin_checked=0x7f02016e;
        public static final int skyblue_logo_kakaostory=0x7f02016f;
        public static final int skyblue_logo_kakaostory_checked=0x7f020170;
        public static final int skyblue_logo_kakaotalk=0x7f020171;
        public static final int skyblue_logo_kakaotalk_checked=0x7f020172;
        public static final int skyblue_logo_laiwangmoments=0x7f020173;
        public static final int skyblue_logo_laiwangmoments_checked=0x7f020174;
        public static final int skyblue_logo_line=0x7f020175;
        public static final int skyblue_logo_line_checked=0x7f020176;
        public static final int skyblue_logo_linkedin=0x7f020177;
        public static final int skyblue_logo_linkedin_checked=0x7f020178;
        public static final int skyblue_logo_mingdao=0x7f020179;
        public static final int skyblue_logo_mingdao_checked=0x7f02017a;
        public static final int skyblue_logo_neteasemicroblog=0x7f02017b;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f02017c;
        public static final int skyblue_logo_pinterest=0x7f02017d;
        public static final int skyblue_logo_pinterest_checked=0x7f02017e;
        public static final int skyblue_logo_pocket=0x7f02017f;
        public static final int skyblue_logo_pocket_checked=0x7f020180;
        public static final int skyblue_logo_qq=0x7f020181;
        public static final int skyblue_logo_qq_checked=0x7f020182;
        public static final int skyblue_logo_qzone=0x7f020183;
        public static final int skyblue_logo_qzone_checked=0x7f020184;
        public static final int skyblue_logo_renren=0x7f020185;
        public static final int skyblue_logo_renren_checked=0x7f020186;
        public static final int skyblue_logo_shortmessage=0x7f020187;
        public static final int skyblue_logo_shortmessage_checked=0x7f020188;
        public static final int skyblue_logo_sinaweibo=0x7f020189;
        public static final int skyblue_logo_sinaweibo_checked=0x7f02018a;
        public static final int skyblue_logo_sohumicroblog=0x7f02018b;
        public static final int skyblue_logo_sohumicroblog_checked=0x7f02018c;
        public static final int skyblue_logo_sohusuishenkan=0x7f02018d;
        public static final int skyblue_logo_sohusuishenkan_checked=0x7f02018e;
        public static final int skyblue_logo_tencentweibo=0x7f02018f;
        public static final int skyblue_logo_tencentweibo_checked=0x7f020190;
        public static final int skyblue_logo_tumblr=0x7f020191;
        public static final int skyblue_logo_tumblr_checked=0x7f020192;
        public static final int skyblue_logo_twitter=0x7f020193;
        public static final int skyblue_logo_twitter_checked=0x7f020194;
        public static final int skyblue_logo_vkontakte=0x7f020195;
        public static final int skyblue_logo_vkontakte_checked=0x7f020196;
        public static final int skyblue_logo_wechat=0x7f020197;
        public static final int skyblue_logo_wechat_checked=0x7f020198;
        public static final int skyblue_logo_wechatfavorite=0x7f020199;
        public static final int skyblue_logo_wechatfavorite_checked=0x7f02019a;
        public static final int skyblue_logo_wechatmoments=0x7f02019b;
        public static final int skyblue_logo_wechatmoments_checked=0x7f02019c;
        public static final int skyblue_logo_whatsapp=0x7f02019d;
        public static final int skyblue_logo_whatsapp_checked=0x7f02019e;
        public static final int skyblue_logo_yixin=0x7f02019f;
        public static final int skyblue_logo_yixin_checked=0x7f0201a0;
        public static final int skyblue_logo_yixinmoments=0x7f0201a1;
        public static final int skyblue_logo_yixinmoments_checked=0x7f0201a2;
        public static final int skyblue_logo_youdao=0x7f0201a3;
        public static final int skyblue_logo_youdao_checked=0x7f0201a4;
        public static final int skyblue_platform_checked=0x7f0201a5;
        public static final int skyblue_platform_checked_disabled=0x7f0201a6;
        public static final int skyblue_platform_list_item=0x7f0201a7;
        public static final int skyblue_platform_list_item_selected=0x7f0201a8;
        public static final int skyblue_platform_list_selector=0x7f0201a9;
        public static final int ssdk_auth_title_back=0x7f0201aa;
        public static final int ssdk_back_arr=0x7f0201ab;
        public static final int ssdk_logo=0x7f0201ac;
        public static final int ssdk_oks_ptr_ptr=0x7f0201ad;
        public static final int ssdk_oks_shake_to_share_back=0x7f0201ae;
        public static final int ssdk_oks_yaoyiyao=0x7f0201af;
        public static final int ssdk_recomm_back=0x7f0201b0;
        public static final int ssdk_recomm_btn_bg=0x7f0201b1;
        public static final int ssdk_recomm_def_ad_image=0x7f0201b2;
        public static final int ssdk_recomm_def_app_image=0x7f0201b3;
        public static final int ssdk_recomm_def_app_logo=0x7f0201b4;
        public static final int ssdk_recomm_def_avatar=0x7f0201b5;
        public static final int ssdk_recomm_def_plat_logo=0x7f0201b6;
        public static final int ssdk_recomm_download_app=0x7f0201b7;
        public static final int ssdk_recomm_friends_share_msg=0x7f0201b8;
        public static final int ssdk_recomm_list_item_back=0x7f0201b9;
        public static final int ssdk_recomm_list_item_back_bottom=0x7f0201ba;
        public static final int ssdk_recomm_list_item_back_top=0x7f0201bb;
        public static final int ssdk_recomm_list_item_mask=0x7f0201bc;
        public static final int ssdk_recomm_plats_less=0x7f0201bd;
        public static final int ssdk_recomm_plats_more=0x7f0201be;
        public static final int ssdk_recomm_result_back=0x7f0201bf;
        public static final int ssdk_recomm_share_fail_cn=0x7f0201c0;
        public static final int ssdk_recomm_share_fail_en=0x7f0201c1;
        public static final int ssdk_recomm_share_success_cn=0x7f0201c2;
        public static final int ssdk_recomm_share_success_en=0x7f0201c3;
        public static final int ssdk_recomm_title_back=0x7f0201c4;
        public static final int ssdk_social_cl_default_icon=0x7f0201c5;
        public static final int ssdk_social_cl_empty=0x7f0201c6;
        public static final int ssdk_social_cl_floor_1st=0x7f0201c7;
        public static final int ssdk_social_cl_floor_end=0x7f0201c8;
        public static final int ssdk_social_cl_floor_mid=0x7f0201c9;
        public static final int ssdk_social_cl_floor_sgl=0x7f0201ca;
        public static final int ssdk_social_cl_like=0x7f0201cb;
        public static final int ssdk_social_cl_pop_copy=0x7f0201cc;
        public static final int ssdk_social_cl_pop_reply=0x7f0201cd;
        public static final int ssdk_social_cl_pop_share=0x7f0201ce;
        public static final int ssdk_social_cl_popview=0x7f0201cf;
        public static final int ssdk_social_cl_rp_back=0x7f0201d0;
        public static final int ssdk_social_cl_rp_chacc=0x7f0201d1;
        public static final int ssdk_social_cl_tabbg=0x7f0201d2;
        public static final int ssdk_social_cl_tabbg_1=0x7f0201d3;
        public static final int ssdk_social_cl_unlike=0x7f0201d4;
        public static final int ssdk_social_rp_reply=0x7f0201d5;
        public static final int ssdk_social_rp_reply_nor=0x7f0201d6;
        public static final int ssdk_social_rp_reply_pre=0x7f0201d7;
        public static final int ssdk_social_toolbar_back=0x7f0201d8;
        public static final int ssdk_social_toolbar_comment=0x7f0201d9;
        public static final int ssdk_social_toolbar_dislike=0x7f0201da;
        public static final int ssdk_social_toolbar_divier=0x7f0201db;
        public static final int ssdk_social_toolbar_like=0x7f0201dc;
        public static final int ssdk_social_toolbar_reply=0x7f0201dd;
        public static final int ssdk_social_toolbar_share=0x7f0201de;
        public static final int ssdk_social_vip=0x7f0201df;
        public static final int ssdk_title_div=0x7f0201e0;
        public static final int start=0x7f0201e1;
        public static final int swith=0x7f0201e2;
        public static final int tab_indicator=0x7f0201e3;
        public static final int tips_bg=0x7f0201e4;
        public static final int title_back=0x7f0201e5;
        public static final int title_shadow=0x7f0201e6;
        public static final int umeng_common_gradient_green=0x7f0201e7;
        public static final int umeng_common_gradient_orange=0x7f0201e8;
        public static final int umeng_common_gradient_red=0x7f0201e9;
        public static final int umeng_socialize_action_back=0x7f0201ea;
        public static final int umeng_socialize_action_back_normal=0x7f0201eb;
        public static final int umeng_socialize_action_back_selected=0x7f0201ec;
        public static final int umeng_socialize_at_button=0x7f0201ed;
        public static final int umeng_socialize_at_normal=0x7f0201ee;
        public static final int umeng_socialize_at_selected=0x7f0201ef;
        public static final int umeng_socialize_bind_bg=0x7f0201f0;
        public static final int umeng_socialize_button_blue=0x7f0201f1;
        public static final int umeng_socialize_button_grey=0x7f0201f2;
        public static final int umeng_socialize_button_grey_blue=0x7f0201f3;
        public static final int umeng_socialize_button_login=0x7f0201f4;
        public static final int umeng_socialize_button_login_normal=0x7f0201f5;
        public static final int umeng_socialize_button_login_pressed=0x7f0201f6;
        public static final int umeng_socialize_button_red=0x7f0201f7;
        public static final int umeng_socialize_button_red_blue=0x7f0201f8;
        public static final int umeng_socialize_button_white=0x7f0201f9;
        public static final int umeng_socialize_button_white_blue=0x7f0201fa;
        public static final int umeng_socialize_default_avatar=0x7f0201fb;
        public static final int umeng_socialize_douban_off=0x7f0201fc;
        public static final int umeng_socialize_douban_on=0x7f0201fd;
        public static final int umeng_socialize_facebook=0x7f0201fe;
        public static final int umeng_socialize_fetch_image=0x7f0201ff;
        public static final int umeng_socialize_follow_check=0x7f020200;
        public static final int umeng_socialize_follow_off=0x7f020201;
        public static final int umeng_socialize_follow_on=0x7f020202;
        public static final int umeng_socialize_google=0x7f020203;
        public static final int umeng_socialize_light_bar_bg=0x7f020204;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f020205;
        public static final int umeng_socialize_location_ic=0x7f020206;
        public static final int umeng_socialize_location_off=0x7f020207;
        public static final int umeng_socialize_location_on=0x7f020208;
        public static final int umeng_socialize_nav_bar_bg=0x7f020209;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f02020a;
        public static final int umeng_socialize_oauth_check=0x7f02020b;
        public static final int umeng_socialize_oauth_check_off=0x7f02020c;
        public static final int umeng_socialize_oauth_check_on=0x7f02020d;
        public static final int umeng_socialize_qq_off=0x7f02020e;
        public static final int umeng_socialize_qq_on=0x7f02020f;
        public static final int umeng_socialize_qzone_off=0x7f020210;
        public static final int umeng_socialize_qzone_on=0x7f020211;
        public static final int umeng_socialize_refersh=0x7f020212;
        public static final int umeng_socialize_renren_off=0x7f020213;
        public static final int umeng_socialize_renren_on=0x7f020214;
        public static final int umeng_socialize_search_icon=0x7f020215;
        public static final int umeng_socialize_shape_solid_black=0x7f020216;
        public static final int umeng_socialize_shape_solid_grey=0x7f020217;
        public static final int umeng_socialize_share_music=0x7f020218;
        public static final int umeng_socialize_share_pic=0x7f020219;
        public static final int umeng_socialize_share_to_button=0x7f02021a;
        public static final int umeng_socialize_share_transparent_corner=0x7f02021b;
        public static final int umeng_socialize_share_video=0x7f02021c;
        public static final int umeng_socialize_shareboard_item_background=0x7f02021d;
        public static final int umeng_socialize_sidebar_normal=0x7f02021e;
        public static final int umeng_socialize_sidebar_selected=0x7f02021f;
        public static final int umeng_socialize_sidebar_selector=0x7f020220;
        public static final int umeng_socialize_sina_off=0x7f020221;
        public static final int umeng_socialize_sina_on=0x7f020222;
        public static final int umeng_socialize_title_back_bt=0x7f020223;
        public static final int umeng_socialize_title_back_bt_normal=0x7f020224;
        public static final int umeng_socialize_title_back_bt_selected=0x7f020225;
        public static final int umeng_socialize_title_right_bt=0x7f020226;
        public static final int umeng_socialize_title_right_bt_normal=0x7f020227;
        public static final int umeng_socialize_title_right_bt_selected=0x7f020228;
        public static final int umeng_socialize_title_tab_button_left=0x7f020229;
        public static final int umeng_socialize_title_tab_button_right=0x7f02022a;
        public static final int umeng_socialize_title_tab_left_normal=0x7f02022b;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f02022c;
        public static final int umeng_socialize_title_tab_right_normal=0x7f02022d;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f02022e;
        public static final int umeng_socialize_twitter=0x7f02022f;
        public static final int umeng_socialize_tx_off=0x7f020230;
        public static final int umeng_socialize_tx_on=0x7f020231;
        public static final int umeng_socialize_wechat=0x7f020232;
        public static final int umeng_socialize_wechat_gray=0x7f020233;
        public static final int umeng_socialize_window_shadow_pad=0x7f020234;
        public static final int umeng_socialize_wxcircle=0x7f020235;
        public static final int umeng_socialize_wxcircle_gray=0x7f020236;
        public static final int umeng_socialize_x_button=0x7f020237;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020238;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020239;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02023a;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02023b;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02023c;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02023d;
        public static final int umeng_update_button_cancel_bg_focused=0x7f02023e;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02023f;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020240;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020241;
        public static final int umeng_update_button_check_selector=0x7f020242;
        public static final int umeng_update_button_close_bg_selector=0x7f020243;
        public static final int umeng_update_button_ok_bg_focused=0x7f020244;
        public static final int umeng_update_button_ok_bg_normal=0x7f020245;
        public static final int umeng_update_button_ok_bg_selector=0x7f020246;
        public static final int umeng_update_button_ok_bg_tap=0x7f020247;
        public static final int umeng_update_close_bg_normal=0x7f020248;
        public static final int umeng_update_close_bg_tap=0x7f020249;
        public static final int umeng_update_dialog_bg=0x7f02024a;
        public static final int umeng_update_title_bg=0x7f02024b;
        public static final int umeng_update_wifi_disable=0x7f02024c;
        public static final int vedio_img=0x7f02024d;
        public static final int video_back=0x7f02024e;
        public static final int video_brightness_bg=0x7f02024f;
        public static final int video_file=0x7f020250;
        public static final int video_num_bg=0x7f020251;
        public static final int video_num_front=0x7f020252;
        public static final int video_online=0x7f020253;
        public static final int video_volumn_bg=0x7f020254;
        public static final int viewpager_title_textcolor=0x7f020255;
        public static final int vpi__tab_indicator=0x7f020256;
        public static final int vpi__tab_selected_focused_holo=0x7f020257;
        public static final int vpi__tab_selected_holo=0x7f020258;
        public static final int vpi__tab_selected_pressed_holo=0x7f020259;
        public static final int vpi__tab_unselected_focused_holo=0x7f02025a;
        public static final int vpi__tab_unselected_holo=0x7f02025b;
        public static final int vpi__tab_unselected_pressed_holo=0x7f02025c;
        public static final int wifi_13x=0x7f02025d;
        public static final int wifi_23x=0x7f02025e;
        public static final int wifi_33x=0x7f02025f;
    }
    public static final class id {
        public static final int FILL=0x7f0c001d;
        public static final int GONE=0x7f0c001f;
        public static final int RelativeLayout1=0x7f0c0116;
        public static final int STROKE=0x7f0c001e;
        public static final int VISIBLE=0x7f0c0020;
        public static final int actionbarLayout=0x7f0c015e;
        public static final int alphabet_scroller=0x7f0c00fe;
        public static final int arrow=0x7f0c010a;
        public static final int atDescTextView=0x7f0c016a;
        public static final int atLayout=0x7f0c0165;
        public static final int atTextView=0x7f0c0169;
        public static final int auto_focus=0x7f0c0000;
        public static final int backImageView=0x7f0c016d;
        public static final int badge=0x7f0c00d3;
        public static final int both=0x7f0c001a;
        public static final int bottom=0x7f0c0018;
        public static final int btnPause=0x7f0c00c2;
        public static final int btnPlayUrl=0x7f0c00c1;
        public static final int btnStop=0x7f0c00c3;
        public static final int btn_cancel=0x7f0c0090;
        public static final int btn_code=0x7f0c0098;
        public static final int btn_delete=0x7f0c0093;
        public static final int btn_empty=0x7f0c01d7;
        public static final int btn_login=0x7f0c0044;
        public static final int btn_login_out=0x7f0c00b1;
        public static final int btn_ok=0x7f0c008e;
        public static final int btn_register=0x7f0c00c8;
        public static final int btn_send=0x7f0c000e;
        public static final int btn_submit=0x7f0c0095;
        public static final int cb_location=0x7f0c00cd;
        public static final int check=0x7f0c010f;
        public static final int checkedImageView=0x7f0c0172;
        public static final int closeImageView=0x7f0c0162;
        public static final int datetime=0x7f0c0142;
        public static final int decode=0x7f0c0001;
        public static final int decode_failed=0x7f0c0002;
        public static final int decode_succeeded=0x7f0c0003;
        public static final int device_name=0x7f0c00e8;
        public static final int device_name_dig_tv=0x7f0c00df;
        public static final int device_name_tips=0x7f0c00dd;
        public static final int device_name_update=0x7f0c00de;
        public static final int device_statu_tv=0x7f0c00e7;
        public static final int device_sure_dig_tv=0x7f0c00e3;
        public static final int device_updatepwd_dig_tv=0x7f0c00e2;
        public static final int dialog_btn_cancel=0x7f0c01c8;
        public static final int dialog_btn_photo=0x7f0c01c7;
        public static final int dialog_btn_sure=0x7f0c01cd;
        public static final int dialog_btn_take=0x7f0c01c6;
        public static final int disabled=0x7f0c0021;
        public static final int discard=0x7f0c0036;
        public static final int divider=0x7f0c0163;
        public static final int elv_photo=0x7f0c0091;
        public static final int encode_failed=0x7f0c0004;
        public static final int encode_succeeded=0x7f0c0005;
        public static final int et_account=0x7f0c0041;
        public static final int et_code=0x7f0c0097;
        public static final int et_content=0x7f0c0032;
        public static final int et_content_qm=0x7f0c0033;
        public static final int et_email=0x7f0c0094;
        public static final int et_location=0x7f0c007e;
        public static final int et_message=0x7f0c01ce;
        public static final int et_nick=0x7f0c007d;
        public static final int et_password=0x7f0c0043;
        public static final int et_personal=0x7f0c0080;
        public static final int et_phone=0x7f0c0096;
        public static final int et_resetname=0x7f0c008d;
        public static final int et_search=0x7f0c00a6;
        public static final int et_sex=0x7f0c007f;
        public static final int et_sure_password=0x7f0c0099;
        public static final int et_title=0x7f0c00cb;
        public static final int file_size=0x7f0c0103;
        public static final int first_letter_overlay=0x7f0c00fd;
        public static final int fl_inner=0x7f0c01cf;
        public static final int flip=0x7f0c0027;
        public static final int focus_image=0x7f0c0112;
        public static final int fullscreen=0x7f0c014d;
        public static final int gridView=0x7f0c016f;
        public static final int gridview=0x7f0c000a;
        public static final int gv_news=0x7f0c0108;
        public static final int gv_photo=0x7f0c0030;
        public static final int hScrollView=0x7f0c0167;
        public static final int header=0x7f0c0192;
        public static final int home_top=0x7f0c009a;
        public static final int hs_banner=0x7f0c0070;
        public static final int icon_img=0x7f0c0029;
        public static final int image=0x7f0c0037;
        public static final int imageRemoveBtn=0x7f0c016c;
        public static final int imageView=0x7f0c016b;
        public static final int imageView1=0x7f0c0117;
        public static final int imageView_dui=0x7f0c0118;
        public static final int image_indicator=0x7f0c00e5;
        public static final int image_view=0x7f0c010d;
        public static final int imagesLinearLayout=0x7f0c0168;
        public static final int images_viewpager=0x7f0c00e4;
        public static final int img_load_faile=0x7f0c01d8;
        public static final int img_search=0x7f0c00f0;
        public static final int img_search_rela=0x7f0c00ef;
        public static final int img_signal=0x7f0c00e6;
        public static final int img_sv_rela=0x7f0c00f8;
        public static final int indicator=0x7f0c0067;
        public static final int invisible=0x7f0c001b;
        public static final int iv_09=0x7f0c009c;
        public static final int iv_add=0x7f0c0010;
        public static final int iv_add_pic=0x7f0c00cf;
        public static final int iv_agree=0x7f0c0058;
        public static final int iv_arrow=0x7f0c00cc;
        public static final int iv_back=0x7f0c000d;
        public static final int iv_background=0x7f0c013f;
        public static final int iv_big_back=0x7f0c0133;
        public static final int iv_bt_back=0x7f0c0054;
        public static final int iv_collect=0x7f0c0059;
        public static final int iv_comment=0x7f0c0057;
        public static final int iv_delete=0x7f0c0082;
        public static final int iv_float_start=0x7f0c00f2;
        public static final int iv_focus=0x7f0c0115;
        public static final int iv_head=0x7f0c007c;
        public static final int iv_icon=0x7f0c003f;
        public static final int iv_image=0x7f0c0113;
        public static final int iv_left=0x7f0c007a;
        public static final int iv_mine_head=0x7f0c00d2;
        public static final int iv_news=0x7f0c0124;
        public static final int iv_news1=0x7f0c004d;
        public static final int iv_news2=0x7f0c004e;
        public static final int iv_news3=0x7f0c004f;
        public static final int iv_news4=0x7f0c0050;
        public static final int iv_news5=0x7f0c0051;
        public static final int iv_news6=0x7f0c0052;
        public static final int iv_per_right=0x7f0c00be;
        public static final int iv_photo=0x7f0c0143;
        public static final int iv_play=0x7f0c011f;
        public static final int iv_port_line=0x7f0c0140;
        public static final int iv_right=0x7f0c007b;
        public static final int iv_select=0x7f0c0144;
        public static final int iv_send=0x7f0c00d1;
        public static final int iv_share=0x7f0c0056;
        public static final int iv_small_image=0x7f0c012b;
        public static final int iv_splash=0x7f0c00b2;
        public static final int iv_splash_temp=0x7f0c00b3;
        public static final int iv_step=0x7f0c0136;
        public static final int iv_video_back=0x7f0c0127;
        public static final int iv_video_play=0x7f0c0128;
        public static final int iv_virbary=0x7f0c00f7;
        public static final int launch_product_query=0x7f0c0006;
        public static final int layout_load_faile=0x7f0c01d4;
        public static final int layout_loading=0x7f0c01d9;
        public static final int linearlayout_row=0x7f0c0100;
        public static final int listView=0x7f0c0184;
        public static final int listView_place=0x7f0c014e;
        public static final int ll_bottom=0x7f0c0053;
        public static final int ll_container=0x7f0c006f;
        public static final int ll_content=0x7f0c0061;
        public static final int ll_dot=0x7f0c005f;
        public static final int ll_fans=0x7f0c0083;
        public static final int ll_focus=0x7f0c0085;
        public static final int ll_layout_topic=0x7f0c0147;
        public static final int ll_ll_bottom=0x7f0c0055;
        public static final int ll_load=0x7f0c01d5;
        public static final int ll_loading=0x7f0c01c4;
        public static final int ll_photo=0x7f0c0110;
        public static final int ll_pic=0x7f0c00ce;
        public static final int ll_reply=0x7f0c013e;
        public static final int ll_search_history=0x7f0c00a2;
        public static final int ll_search_hot=0x7f0c00a5;
        public static final int ll_select=0x7f0c0060;
        public static final int ll_snippet=0x7f0c0119;
        public static final int ll_temp=0x7f0c013a;
        public static final int ll_tip_load=0x7f0c01da;
        public static final int ll_title=0x7f0c01cc;
        public static final int ll_tv3=0x7f0c0034;
        public static final int loading=0x7f0c00d0;
        public static final int logoImageView=0x7f0c0170;
        public static final int lv_collect=0x7f0c005b;
        public static final int lv_common=0x7f0c0012;
        public static final int lv_inner=0x7f0c0011;
        public static final int mainRelLayout=0x7f0c015f;
        public static final int manualOnly=0x7f0c0022;
        public static final int map=0x7f0c014c;
        public static final int mediacontroller_file_name=0x7f0c0153;
        public static final int mediacontroller_pause=0x7f0c0155;
        public static final int mediacontroller_play_pause=0x7f0c014f;
        public static final int mediacontroller_progress=0x7f0c0157;
        public static final int mediacontroller_seekbar=0x7f0c0152;
        public static final int mediacontroller_time_current=0x7f0c0150;
        public static final int mediacontroller_time_total=0x7f0c0151;
        public static final int nameTextView=0x7f0c0171;
        public static final int none=0x7f0c0015;
        public static final int okImageView=0x7f0c016e;
        public static final int operation_bg=0x7f0c01c1;
        public static final int operation_full=0x7f0c01c2;
        public static final int operation_percent=0x7f0c01c3;
        public static final int operation_volume_brightness=0x7f0c01c0;
        public static final int pager=0x7f0c006e;
        public static final int photo_bt_del=0x7f0c015b;
        public static final int photo_bt_enter=0x7f0c015d;
        public static final int photo_bt_exit=0x7f0c015a;
        public static final int photo_bt_xuan=0x7f0c015c;
        public static final int photo_relativeLayout=0x7f0c0159;
        public static final int process_tv=0x7f0c00d9;
        public static final int progressBar=0x7f0c009d;
        public static final int progress_bar_parent=0x7f0c019d;
        public static final int progress_loading_bar=0x7f0c01db;
        public static final int pullDownFromTop=0x7f0c0023;
        public static final int pullFromEnd=0x7f0c0024;
        public static final int pullFromStart=0x7f0c0025;
        public static final int pullUpFromBottom=0x7f0c0026;
        public static final int pull_to_refresh_image=0x7f0c01d0;
        public static final int pull_to_refresh_progress=0x7f0c01d1;
        public static final int pull_to_refresh_sub_text=0x7f0c01d3;
        public static final int pull_to_refresh_text=0x7f0c01d2;
        public static final int quit=0x7f0c0007;
        public static final int radio_file=0x7f0c010b;
        public static final int radio_online=0x7f0c010c;
        public static final int rb_1=0x7f0c0069;
        public static final int rb_10=0x7f0c0076;
        public static final int rb_11=0x7f0c0077;
        public static final int rb_12=0x7f0c0078;
        public static final int rb_2=0x7f0c006a;
        public static final int rb_3=0x7f0c006b;
        public static final int rb_4=0x7f0c006c;
        public static final int rb_5=0x7f0c0071;
        public static final int rb_6=0x7f0c0072;
        public static final int rb_7=0x7f0c0073;
        public static final int rb_8=0x7f0c0074;
        public static final int rb_9=0x7f0c0075;
        public static final int rb_all=0x7f0c0064;
        public static final int rb_fish=0x7f0c0047;
        public static final int rb_focus=0x7f0c0065;
        public static final int rb_get=0x7f0c0049;
        public static final int rb_mine=0x7f0c004a;
        public static final int rb_news=0x7f0c0048;
        public static final int restart_preview=0x7f0c0008;
        public static final int return_scan_result=0x7f0c0009;
        public static final int rg_banner=0x7f0c0046;
        public static final int rg_imageView_bar=0x7f0c0063;
        public static final int rg_imageView_line=0x7f0c0062;
        public static final int rgv_common=0x7f0c0014;
        public static final int rl_about=0x7f0c00ae;
        public static final int rl_account=0x7f0c0040;
        public static final int rl_back=0x7f0c0111;
        public static final int rl_background=0x7f0c00c5;
        public static final int rl_big=0x7f0c011e;
        public static final int rl_big_head=0x7f0c012f;
        public static final int rl_bottom=0x7f0c0092;
        public static final int rl_clear=0x7f0c00ab;
        public static final int rl_collect=0x7f0c0106;
        public static final int rl_container=0x7f0c0038;
        public static final int rl_detail=0x7f0c0139;
        public static final int rl_float_start=0x7f0c00f1;
        public static final int rl_float_top=0x7f0c00e9;
        public static final int rl_header=0x7f0c00b4;
        public static final int rl_img_search=0x7f0c00ee;
        public static final int rl_indicator=0x7f0c0079;
        public static final int rl_lj=0x7f0c00f3;
        public static final int rl_location=0x7f0c00b9;
        public static final int rl_name=0x7f0c0114;
        public static final int rl_nick=0x7f0c00b5;
        public static final int rl_password=0x7f0c0042;
        public static final int rl_personal=0x7f0c00bc;
        public static final int rl_photo=0x7f0c0088;
        public static final int rl_reback=0x7f0c00ad;
        public static final int rl_recommend=0x7f0c00ac;
        public static final int rl_search_hot=0x7f0c00a4;
        public static final int rl_setting=0x7f0c0107;
        public static final int rl_sex=0x7f0c00b8;
        public static final int rl_small=0x7f0c0120;
        public static final int rl_top=0x7f0c0039;
        public static final int rl_top_container=0x7f0c00c6;
        public static final int rl_topic=0x7f0c0087;
        public static final int rl_update=0x7f0c0081;
        public static final int rl_version=0x7f0c00af;
        public static final int rl_video=0x7f0c0126;
        public static final int rl_vir=0x7f0c00f4;
        public static final int rl_virbary=0x7f0c00f6;
        public static final int rlv_common=0x7f0c0013;
        public static final int rotate=0x7f0c0028;
        public static final int save=0x7f0c0035;
        public static final int scan_ble=0x7f0c009b;
        public static final int scan_lv=0x7f0c00a0;
        public static final int screte_name_tips=0x7f0c00e0;
        public static final int screte_name_update=0x7f0c00e1;
        public static final int scrollview=0x7f0c000c;
        public static final int sd_block=0x7f0c00ff;
        public static final int se_response_iv=0x7f0c0104;
        public static final int search_text=0x7f0c0183;
        public static final int section=0x7f0c0181;
        public static final int seekbar=0x7f0c00da;
        public static final int selected_image_layout=0x7f0c002f;
        public static final int setting_top=0x7f0c00ea;
        public static final int skbProgress=0x7f0c00c4;
        public static final int slideBar=0x7f0c0185;
        public static final int snippet=0x7f0c00d5;
        public static final int status=0x7f0c0102;
        public static final int surface=0x7f0c0154;
        public static final int surfaceView1=0x7f0c00c0;
        public static final int surface_view=0x7f0c01be;
        public static final int switch_islight=0x7f0c00dc;
        public static final int switch_sounce=0x7f0c00fc;
        public static final int switch_voice=0x7f0c00f9;
        public static final int textCounterTextView=0x7f0c0166;
        public static final int textEditText=0x7f0c0164;
        public static final int textView1=0x7f0c008c;
        public static final int textView_gy=0x7f0c00eb;
        public static final int textView_search=0x7f0c00ec;
        public static final int thumbnail=0x7f0c0101;
        public static final int times=0x7f0c0156;
        public static final int tips_sure=0x7f0c00d7;
        public static final int title=0x7f0c00d4;
        public static final int titleEditText=0x7f0c0161;
        public static final int titleLayout=0x7f0c0160;
        public static final int title_layout_top=0x7f0c014b;
        public static final int tl_loading=0x7f0c005a;
        public static final int toggle_button=0x7f0c010e;
        public static final int top=0x7f0c0019;
        public static final int triangle=0x7f0c0016;
        public static final int tv_about=0x7f0c002d;
        public static final int tv_account=0x7f0c0105;
        public static final int tv_address=0x7f0c008a;
        public static final int tv_agree=0x7f0c0123;
        public static final int tv_agree_add=0x7f0c013d;
        public static final int tv_big_agree=0x7f0c0132;
        public static final int tv_big_content=0x7f0c0134;
        public static final int tv_big_name=0x7f0c0130;
        public static final int tv_big_time=0x7f0c0131;
        public static final int tv_camera=0x7f0c01ca;
        public static final int tv_cancel=0x7f0c01cb;
        public static final int tv_clear=0x7f0c00a3;
        public static final int tv_comment=0x7f0c0135;
        public static final int tv_common=0x7f0c0141;
        public static final int tv_company=0x7f0c002b;
        public static final int tv_content=0x7f0c005e;
        public static final int tv_delete=0x7f0c013c;
        public static final int tv_detail=0x7f0c002c;
        public static final int tv_fans=0x7f0c0084;
        public static final int tv_female=0x7f0c00a8;
        public static final int tv_finish_back=0x7f0c009f;
        public static final int tv_floor=0x7f0c0138;
        public static final int tv_flow=0x7f0c011c;
        public static final int tv_focus=0x7f0c0086;
        public static final int tv_forget=0x7f0c0045;
        public static final int tv_from=0x7f0c0121;
        public static final int tv_i_tip=0x7f0c00fb;
        public static final int tv_info=0x7f0c0122;
        public static final int tv_lm=0x7f0c00d8;
        public static final int tv_loading_wrong=0x7f0c01d6;
        public static final int tv_location=0x7f0c00bb;
        public static final int tv_male=0x7f0c00a7;
        public static final int tv_message=0x7f0c01c5;
        public static final int tv_name=0x7f0c005d;
        public static final int tv_new_version=0x7f0c00b0;
        public static final int tv_news=0x7f0c0125;
        public static final int tv_nick=0x7f0c00b7;
        public static final int tv_nick_name=0x7f0c00b6;
        public static final int tv_num=0x7f0c0031;
        public static final int tv_other_name=0x7f0c0145;
        public static final int tv_other_setting=0x7f0c00aa;
        public static final int tv_per_left=0x7f0c00bd;
        public static final int tv_personal=0x7f0c00bf;
        public static final int tv_photo=0x7f0c01c9;
        public static final int tv_qq=0x7f0c003c;
        public static final int tv_register=0x7f0c003a;
        public static final int tv_reply=0x7f0c0146;
        public static final int tv_right=0x7f0c00ba;
        public static final int tv_scan_tips=0x7f0c009e;
        public static final int tv_search=0x7f0c00a1;
        public static final int tv_search_tip=0x7f0c00ed;
        public static final int tv_select=0x7f0c002e;
        public static final int tv_select_title=0x7f0c00d6;
        public static final int tv_setting=0x7f0c00a9;
        public static final int tv_sex=0x7f0c0089;
        public static final int tv_share=0x7f0c013b;
        public static final int tv_sina=0x7f0c003d;
        public static final int tv_single_location=0x7f0c011b;
        public static final int tv_small_agree_time=0x7f0c012e;
        public static final int tv_small_from=0x7f0c012d;
        public static final int tv_small_info=0x7f0c012c;
        public static final int tv_snippet=0x7f0c011a;
        public static final int tv_step=0x7f0c0137;
        public static final int tv_tag=0x7f0c008b;
        public static final int tv_temp=0x7f0c003b;
        public static final int tv_time=0x7f0c011d;
        public static final int tv_title=0x7f0c000f;
        public static final int tv_tp=0x7f0c00fa;
        public static final int tv_v_tip=0x7f0c00db;
        public static final int tv_version=0x7f0c002a;
        public static final int tv_video_content=0x7f0c012a;
        public static final int tv_video_title=0x7f0c0129;
        public static final int tv_vir_tip=0x7f0c00f5;
        public static final int tv_weixin=0x7f0c003e;
        public static final int umeng_socialize_alert_body=0x7f0c0188;
        public static final int umeng_socialize_alert_button=0x7f0c018a;
        public static final int umeng_socialize_alert_footer=0x7f0c0189;
        public static final int umeng_socialize_avatar_imv=0x7f0c0178;
        public static final int umeng_socialize_bind_cancel=0x7f0c0191;
        public static final int umeng_socialize_bind_douban=0x7f0c018f;
        public static final int umeng_socialize_bind_no_tip=0x7f0c0190;
        public static final int umeng_socialize_bind_qzone=0x7f0c018b;
        public static final int umeng_socialize_bind_renren=0x7f0c018e;
        public static final int umeng_socialize_bind_sina=0x7f0c018d;
        public static final int umeng_socialize_bind_tel=0x7f0c018c;
        public static final int umeng_socialize_first_area=0x7f0c0195;
        public static final int umeng_socialize_first_area_title=0x7f0c0194;
        public static final int umeng_socialize_follow=0x7f0c019a;
        public static final int umeng_socialize_follow_check=0x7f0c019b;
        public static final int umeng_socialize_follow_layout=0x7f0c01a1;
        public static final int umeng_socialize_full_alert_dialog_divider=0x7f0c0198;
        public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0c017a;
        public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0c017c;
        public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0c017b;
        public static final int umeng_socialize_line_serach=0x7f0c0182;
        public static final int umeng_socialize_list_fds=0x7f0c0175;
        public static final int umeng_socialize_list_fds_root=0x7f0c0177;
        public static final int umeng_socialize_list_progress=0x7f0c0176;
        public static final int umeng_socialize_list_recently_fds_root=0x7f0c0174;
        public static final int umeng_socialize_location_ic=0x7f0c01a3;
        public static final int umeng_socialize_location_progressbar=0x7f0c01a4;
        public static final int umeng_socialize_platforms_lv=0x7f0c017f;
        public static final int umeng_socialize_platforms_lv_second=0x7f0c0180;
        public static final int umeng_socialize_progress=0x7f0c0186;
        public static final int umeng_socialize_second_area=0x7f0c0197;
        public static final int umeng_socialize_second_area_title=0x7f0c0196;
        public static final int umeng_socialize_share_at=0x7f0c01a5;
        public static final int umeng_socialize_share_bottom_area=0x7f0c01a0;
        public static final int umeng_socialize_share_edittext=0x7f0c01a9;
        public static final int umeng_socialize_share_info=0x7f0c017e;
        public static final int umeng_socialize_share_location=0x7f0c01a2;
        public static final int umeng_socialize_share_previewImg=0x7f0c01a6;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f0c01a8;
        public static final int umeng_socialize_share_previewImg_remove=0x7f0c01a7;
        public static final int umeng_socialize_share_root=0x7f0c019e;
        public static final int umeng_socialize_share_titlebar=0x7f0c019f;
        public static final int umeng_socialize_share_word_num=0x7f0c01aa;
        public static final int umeng_socialize_shareboard_image=0x7f0c01ab;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f0c01ac;
        public static final int umeng_socialize_spinner_img=0x7f0c01ad;
        public static final int umeng_socialize_spinner_txt=0x7f0c01ae;
        public static final int umeng_socialize_switcher=0x7f0c0173;
        public static final int umeng_socialize_text_view=0x7f0c0179;
        public static final int umeng_socialize_tipinfo=0x7f0c0187;
        public static final int umeng_socialize_title=0x7f0c017d;
        public static final int umeng_socialize_title_bar_leftBt=0x7f0c01af;
        public static final int umeng_socialize_title_bar_middleTv=0x7f0c01b0;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f0c01b1;
        public static final int umeng_socialize_title_bar_rightBt=0x7f0c01b4;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0c01b5;
        public static final int umeng_socialize_title_middle_left=0x7f0c01b2;
        public static final int umeng_socialize_title_middle_right=0x7f0c01b3;
        public static final int umeng_socialize_titlebar=0x7f0c0199;
        public static final int umeng_update_content=0x7f0c01b9;
        public static final int umeng_update_frame=0x7f0c01b6;
        public static final int umeng_update_id_cancel=0x7f0c01bc;
        public static final int umeng_update_id_check=0x7f0c01ba;
        public static final int umeng_update_id_close=0x7f0c01b8;
        public static final int umeng_update_id_ignore=0x7f0c01bd;
        public static final int umeng_update_id_ok=0x7f0c01bb;
        public static final int umeng_update_wifi_indicator=0x7f0c01b7;
        public static final int umeng_xp_ScrollView=0x7f0c0193;
        public static final int underline=0x7f0c0017;
        public static final int url=0x7f0c0109;
        public static final int video_loading=0x7f0c01bf;
        public static final int view1=0x7f0c008f;
        public static final int view_bottom_split=0x7f0c006d;
        public static final int view_split=0x7f0c004b;
        public static final int view_top_split=0x7f0c0068;
        public static final int viewpager=0x7f0c0158;
        public static final int visible=0x7f0c001c;
        public static final int vp_main=0x7f0c004c;
        public static final int vp_pic=0x7f0c005c;
        public static final int vp_topic=0x7f0c0066;
        public static final int webView=0x7f0c019c;
        public static final int webview=0x7f0c000b;
        public static final int wv_detail=0x7f0c00c7;
        public static final int xlistview_footer_content=0x7f0c0148;
        public static final int xlistview_footer_hint_textview=0x7f0c014a;
        public static final int xlistview_footer_progressbar=0x7f0c0149;
        public static final int vp_welcome = 0x7f0c00c9;
        public static final int iv_indicator = 0x7f0c00ca;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0a0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0a0001;
        public static final int default_title_indicator_line_position=0x7f0a0002;
        public static final int default_underline_indicator_fade_delay=0x7f0a0003;
        public static final int default_underline_indicator_fade_length=0x7f0a0004;
        public static final int abc_max_action_buttons=0x7f0a0005;
        public static final int config_slideAnimTime=0x7f0a0006;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_choose_photo=0x7f030001;
        public static final int activity_common_update=0x7f030002;
        public static final int activity_crop=0x7f030003;
        public static final int activity_login=0x7f030004;
        public static final int activity_main=0x7f030005;
        public static final int activity_menu=0x7f030006;
        public static final int activity_menu_detail=0x7f030007;
        public static final int activity_my_collect=0x7f030008;
        public static final int activity_news2=0x7f030009;
        public static final int activity_news3=0x7f03000a;
        public static final int activity_news4=0x7f03000b;
        public static final int activity_news4_tab=0x7f03000c;
        public static final int activity_news4_tab_detail=0x7f03000d;
        public static final int activity_news6=0x7f03000e;
        public static final int activity_news6_tab=0x7f03000f;
        public static final int activity_other_user=0x7f030010;
        public static final int activity_other_user_info=0x7f030011;
        public static final int activity_pasword=0x7f030012;
        public static final int activity_photo=0x7f030013;
        public static final int activity_reback=0x7f030014;
        public static final int activity_register=0x7f030015;
        public static final int activity_resetname=0x7f030016;
        public static final int activity_scan=0x7f030017;
        public static final int activity_search=0x7f030018;
        public static final int activity_search_result=0x7f030019;
        public static final int activity_select_area=0x7f03001a;
        public static final int activity_select_language=0x7f03001b;
        public static final int activity_select_sex=0x7f03001c;
        public static final int activity_setting=0x7f03001d;
        public static final int activity_splash=0x7f03001e;
        public static final int activity_topic_detail=0x7f03001f;
        public static final int activity_update_info=0x7f030020;
        public static final int activity_video=0x7f030021;
        public static final int activity_webview=0x7f030022;
        public static final int activity_welcome=0x7f030023;
        public static final int activity_write_topic=0x7f030024;
        public static final int common_base_grid=0x7f030025;
        public static final int common_base_list=0x7f030026;
        public static final int common_base_no_title_list=0x7f030027;
        public static final int common_loading=0x7f030028;
        public static final int common_pulltorefresh_gridview=0x7f030029;
        public static final int common_pulltorefresh_listview=0x7f03002a;
        public static final int common_top_banner=0x7f03002b;
        public static final int community_top_bg=0x7f03002c;
        public static final int custom_info_window=0x7f03002d;
        
        public static final int dailog_tips=0x7f03002e;
        
        public static final int dialog_float_setting=0x7f03002f;
        public static final int dialog_picture_browser=0x7f030030;
        public static final int float_item=0x7f030031;
        public static final int float_main=0x7f030032;
        public static final int fragment_file=0x7f030033;
        public static final int fragment_file_item=0x7f030034;
        public static final int fragment_main_fish=0x7f030035;
        public static final int fragment_main_mine=0x7f030036;
        public static final int fragment_main_news=0x7f030037;
        public static final int fragment_main_topic=0x7f030038;
        public static final int fragment_online=0x7f030039;
        public static final int fragment_online_item=0x7f03003a;
        public static final int fragment_pager=0x7f03003b;
        public static final int image_detail_fragment=0x7f03003c;
        public static final int image_detail_pager=0x7f03003d;
        public static final int item_album_imageview=0x7f03003e;
        public static final int item_child_photo=0x7f03003f;
        public static final int item_container_grid=0x7f030040;
        public static final int item_dialog_picture_browser=0x7f030041;
        public static final int item_fans=0x7f030042;
        public static final int item_group_photo=0x7f030043;
        public static final int item_location=0x7f030044;
        public static final int item_menu_comment=0x7f030045;
        public static final int item_my_collect=0x7f030046;
        public static final int item_news=0x7f030047;
        public static final int item_news1=0x7f030048;
        public static final int item_news2=0x7f030049;
        public static final int item_news31=0x7f03004a;
        public static final int item_news32=0x7f03004b;
        public static final int item_news4=0x7f03004c;
        public static final int item_news4_detail=0x7f03004d;
        public static final int item_news51=0x7f03004e;
        public static final int item_news6=0x7f03004f;
        public static final int item_search_hot=0x7f030050;
        public static final int item_search_result=0x7f030051;
        public static final int item_select_area=0x7f030052;
        public static final int item_topic=0x7f030053;
        public static final int item_topic_comment=0x7f030054;
        public static final int layout_choose_imageview=0x7f030055;
        public static final int layout_menu_detail_head=0x7f030056;
        public static final int layout_news2=0x7f030057;
        public static final int layout_news2_detail_head=0x7f030058;
        public static final int layout_news2_head=0x7f030059;
        public static final int layout_news4_detail_head=0x7f03005a;
        public static final int layout_photo=0x7f03005b;
        public static final int layout_topic_comment=0x7f03005c;
        public static final int layout_topic_comment_topic=0x7f03005d;
        public static final int layout_topic_detail_head=0x7f03005e;
        public static final int listview_footer=0x7f03005f;
        public static final int locationsource_activity=0x7f030060;
        public static final int mediacontroller=0x7f030061;
        /**
         * 播放音频和视频
         */
        public static final int mediaplayer=0x7f030062;
        public static final int my_media_controller=0x7f030063;
        public static final int select_activity_photo=0x7f030064;
        public static final int skyblue_editpage=0x7f030065;
        public static final int skyblue_editpage_at_layout=0x7f030066;
        public static final int skyblue_editpage_inc_image_layout=0x7f030067;
        public static final int skyblue_share_actionbar=0x7f030068;
        public static final int skyblue_share_platform_list=0x7f030069;
        public static final int skyblue_share_platform_list_item=0x7f03006a;
        public static final int umeng_bak_at_list=0x7f03006b;
        public static final int umeng_bak_at_list_item=0x7f03006c;
        public static final int umeng_bak_platform_item_simple=0x7f03006d;
        public static final int umeng_bak_platform_selector_dialog=0x7f03006e;
        public static final int umeng_socialize_at_item=0x7f03006f;
        public static final int umeng_socialize_at_overlay=0x7f030070;
        public static final int umeng_socialize_at_view=0x7f030071;
        public static final int umeng_socialize_base_alert_dialog=0x7f030072;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f030073;
        public static final int umeng_socialize_bind_select_dialog=0x7f030074;
        public static final int umeng_socialize_composer_header=0x7f030075;
        public static final int umeng_socialize_failed_load_page=0x7f030076;
        public static final int umeng_socialize_full_alert_dialog=0x7f030077;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f030078;
        public static final int umeng_socialize_full_curtain=0x7f030079;
        public static final int umeng_socialize_oauth_dialog=0x7f03007a;
        public static final int umeng_socialize_post_share=0x7f03007b;
        public static final int umeng_socialize_shareboard_item=0x7f03007c;
        public static final int umeng_socialize_simple_spinner_item=0x7f03007d;
        public static final int umeng_socialize_titile_bar=0x7f03007e;
        public static final int umeng_update_dialog=0x7f03007f;
        public static final int videoview=0x7f030080;
        public static final int widget_dialog_loading=0x7f030081;
        public static final int widget_dialog_photo=0x7f030082;
        public static final int widget_dialog_select_photo=0x7f030083;
        public static final int widget_dialog_tip=0x7f030084;
        public static final int widget_dialog_topic_comment=0x7f030085;
        public static final int widget_pull_to_refresh_header_horizontal=0x7f030086;
        public static final int widget_pull_to_refresh_header_vertical=0x7f030087;
        public static final int widget_tip_load_failed=0x7f030088;
        public static final int widget_tip_loading=0x7f030089;
        public static final int widget_toast_black=0x7f03008a;
    }
    public static final class raw {
        public static final int bubble=0x7f050000;
        public static final int libarm=0x7f050001;
        public static final int notificationsound=0x7f050002;
        public static final int pub=0x7f050003;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f07011e;
        public static final int UMBreak_Network=0x7f070116;
        public static final int UMDialog_InstallAPK=0x7f070122;
        public static final int UMGprsCondition=0x7f07011c;
        public static final int UMIgnore=0x7f070120;
        public static final int UMNewVersion=0x7f070118;
        public static final int UMNotNow=0x7f07011f;
        public static final int UMTargetSize=0x7f07011b;
        public static final int UMToast_IsUpdating=0x7f070121;
        public static final int UMUpdateCheck=0x7f070123;
        public static final int UMUpdateContent=0x7f070119;
        public static final int UMUpdateNow=0x7f07011d;
        public static final int UMUpdateSize=0x7f07011a;
        public static final int UMUpdateTitle=0x7f070117;
        public static final int VideoView_error_button=0x7f070011;
        public static final int VideoView_error_text_invalid_progressive_playback=0x7f07000f;
        public static final int VideoView_error_text_unknown=0x7f070010;
        public static final int VideoView_error_title=0x7f07000e;
        public static final int activity_captcha=0x7f0700c1;
        public static final int activity_get_captcha=0x7f0700c2;
        public static final int activity_login=0x7f0700b9;
        public static final int activity_password=0x7f0700bf;
        public static final int activity_phone_number=0x7f0700be;
        public static final int activity_register=0x7f0700ba;
        public static final int activity_regot_password=0x7f0700c0;
        public static final int activity_review_password=0x7f0700c3;
        public static final int activity_setting=0x7f0700ca;
        public static final int activity_sina_wb=0x7f0700bc;
        public static final int activity_three_login=0x7f0700bb;
        public static final int activity_wx=0x7f0700bd;
        public static final int alipay=0x7f070090;
        public static final int alipay_client_inavailable=0x7f070060;
        public static final int app_name=0x7f070000;
        public static final int baidutieba=0x7f07008d;
        public static final int baidutieba_client_inavailable=0x7f07005e;
        public static final int ble_not_supported=0x7f0700cc;
        public static final int bluetooth=0x7f070083;
        public static final int cancel=0x7f070098;
        public static final int com_facebook_loading=0x7f070115;
        public static final int common_loading_click_refresh=0x7f0700b1;
        public static final int common_loading_data=0x7f0700ae;
        public static final int common_loading_error=0x7f0700b0;
        public static final int common_loading_finish=0x7f0700af;
        public static final int common_loading_no_data=0x7f0700ad;
        public static final int common_text_cancel=0x7f0700a9;
        public static final int common_text_client_error=0x7f0700ab;
        public static final int common_text_error_net=0x7f0700aa;
        public static final int common_text_refresh_failed=0x7f0700b2;
        public static final int common_text_server_error=0x7f0700ac;
        public static final int common_text_sure=0x7f0700a8;
        public static final int crop_discard_text=0x7f0700c7;
        public static final int crop_rotate_text=0x7f0700c6;
        public static final int crop_save_text=0x7f0700c5;
        public static final int douban=0x7f070070;
        public static final int dropbox=0x7f07007a;
        public static final int email=0x7f07006b;
        public static final int error_bluetooth_not_supported=0x7f0700cd;
        public static final int evernote=0x7f070072;
        public static final int facebook=0x7f070067;
        public static final int facebookmessenger=0x7f07008c;
        public static final int file_delete=0x7f07000a;
        public static final int file_delete_confirm=0x7f07000b;
        public static final int file_oper=0x7f070006;
        public static final int file_rename=0x7f070007;
        public static final int file_rename_exists=0x7f070009;
        public static final int file_rename_failed=0x7f070008;
        public static final int finish=0x7f070099;
        public static final int flickr=0x7f070078;
        public static final int foursquare=0x7f070075;
        public static final int google_plus_client_inavailable=0x7f070055;
        public static final int googleplus=0x7f070074;
        public static final int init_decoders=0x7f070004;
        public static final int instagram=0x7f07007c;
        public static final int instagram_client_inavailable=0x7f070058;
        public static final int instapager_email_or_password_incorrect=0x7f07008b;
        public static final int instapager_login_html=0x7f07003f;
        public static final int instapaper=0x7f070086;
        public static final int instapaper_email=0x7f070087;
        public static final int instapaper_login=0x7f070089;
        public static final int instapaper_logining=0x7f07008a;
        public static final int instapaper_pwd=0x7f070088;
        public static final int kaixin=0x7f07006a;
        public static final int kakaostory=0x7f070081;
        public static final int kakaostory_client_inavailable=0x7f07005c;
        public static final int kakaotalk=0x7f070080;
        public static final int kakaotalk_client_inavailable=0x7f07005b;
        public static final int laiwang=0x7f07008e;
        public static final int laiwang_client_inavailable=0x7f07005f;
        public static final int laiwangmoments=0x7f07008f;
        public static final int line=0x7f070082;
        public static final int line_client_inavailable=0x7f07005a;
        public static final int linkedin=0x7f070073;
        public static final int list_friends=0x7f0700a1;
        public static final int loadinfo=0x7f070005;
        public static final int mediacontroller_play_pause=0x7f070012;
        public static final int mingdao=0x7f07007f;
        public static final int mingdao_share_content=0x7f070094;
        public static final int multi_share=0x7f07009d;
        public static final int name_toolong=0x7f0700cb;
        public static final int neteasemicroblog=0x7f07006f;
        public static final int pinterest=0x7f070077;
        public static final int pinterest_client_inavailable=0x7f070057;
        public static final int pocket=0x7f070085;
        public static final int pull_to_refresh=0x7f0700a3;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0700b6;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0700b8;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0700b7;
        public static final int pull_to_refresh_pull_label=0x7f0700b3;
        public static final int pull_to_refresh_refreshing_label=0x7f0700b5;
        public static final int pull_to_refresh_release_label=0x7f0700b4;
        public static final int pull_to_refresh_tap_label=0x7f0700dd;
        public static final int qq=0x7f070076;
        public static final int qq_client_inavailable=0x7f070056;
        public static final int qzone=0x7f070063;
        public static final int refreshing=0x7f0700a5;
        public static final int release_to_refresh=0x7f0700a4;
        public static final int renren=0x7f070069;
        public static final int runningFaceDetection=0x7f0700c8;
        public static final int select_a_friend=0x7f0700a7;
        public static final int select_one_plat_at_least=0x7f0700a0;
        public static final int shake2share=0x7f0700a6;
        public static final int share=0x7f07009c;
        public static final int share_canceled=0x7f07009f;
        public static final int share_completed=0x7f07009e;
        public static final int share_failed=0x7f0700a2;
        public static final int share_to=0x7f07009b;
        public static final int share_to_baidutieba=0x7f070091;
        public static final int share_to_mingdao=0x7f070095;
        public static final int share_to_qq=0x7f070093;
        public static final int share_to_qzone=0x7f070092;
        public static final int share_to_qzone_default=0x7f070096;
        public static final int sharing=0x7f07009a;
        public static final int shortmessage=0x7f07006c;
        public static final int sinaweibo=0x7f070061;
        public static final int sohumicroblog=0x7f07006d;
        public static final int sohusuishenkan=0x7f07006e;
        public static final int ssdk_recomm_app_friends_title=0x7f070041;
        public static final int ssdk_recomm_click_for_more=0x7f07004d;
        public static final int ssdk_recomm_close=0x7f07004c;
        public static final int ssdk_recomm_download=0x7f070042;
        public static final int ssdk_recomm_friends_sharing=0x7f070044;
        public static final int ssdk_recomm_share_before_date=0x7f070048;
        public static final int ssdk_recomm_share_before_hour=0x7f070047;
        public static final int ssdk_recomm_share_before_minute=0x7f070046;
        public static final int ssdk_recomm_share_before_second=0x7f070045;
        public static final int ssdk_recomm_share_completed=0x7f07004f;
        public static final int ssdk_recomm_share_failed=0x7f070050;
        public static final int ssdk_recomm_share_msg_link=0x7f07004a;
        public static final int ssdk_recomm_share_share_to_another_plats=0x7f070040;
        public static final int ssdk_recomm_share_to=0x7f070049;
        public static final int ssdk_recomm_today_news=0x7f07004b;
        public static final int ssdk_recomm_view_count=0x7f070043;
        public static final int ssdk_recomm_webpage_def_title=0x7f07004e;
        public static final int ssdk_socialization_auth_failed=0x7f070025;
        public static final int ssdk_socialization_bind_account=0x7f07002e;
        public static final int ssdk_socialization_change_account=0x7f07002d;
        public static final int ssdk_socialization_click_to_unfold=0x7f070020;
        public static final int ssdk_socialization_comment_error=0x7f07003b;
        public static final int ssdk_socialization_comment_like_author_title=0x7f070014;
        public static final int ssdk_socialization_comment_like_comment_list_title=0x7f070015;
        public static final int ssdk_socialization_comment_list_is_empty=0x7f070032;
        public static final int ssdk_socialization_comment_rejected=0x7f070031;
        public static final int ssdk_socialization_comment_repeat=0x7f07003e;
        public static final int ssdk_socialization_comment_too_long=0x7f07003d;
        public static final int ssdk_socialization_comment_too_short=0x7f07003c;
        public static final int ssdk_socialization_copy=0x7f07001e;
        public static final int ssdk_socialization_failed_to_reply=0x7f070022;
        public static final int ssdk_socialization_hot_list=0x7f070016;
        public static final int ssdk_socialization_last_refresh_time=0x7f07002f;
        public static final int ssdk_socialization_let_me_say=0x7f070013;
        public static final int ssdk_socialization_like_failed=0x7f070028;
        public static final int ssdk_socialization_loading_next=0x7f070021;
        public static final int ssdk_socialization_new_list=0x7f070017;
        public static final int ssdk_socialization_nickname=0x7f070037;
        public static final int ssdk_socialization_not_yet_authorized=0x7f070024;
        public static final int ssdk_socialization_progressdialog_auth=0x7f070039;
        public static final int ssdk_socialization_progressdialog_do_authing=0x7f07003a;
        public static final int ssdk_socialization_progressdialog_msg=0x7f070038;
        public static final int ssdk_socialization_pull_to_refresh=0x7f070033;
        public static final int ssdk_socialization_refreshing=0x7f070035;
        public static final int ssdk_socialization_release_to_refresh=0x7f070034;
        public static final int ssdk_socialization_replay_too_frequently=0x7f070030;
        public static final int ssdk_socialization_reply=0x7f07001d;
        public static final int ssdk_socialization_reply_page_title=0x7f07001b;
        public static final int ssdk_socialization_reply_succeeded=0x7f070023;
        public static final int ssdk_socialization_reply_to=0x7f07001c;
        public static final int ssdk_socialization_replying=0x7f070027;
        public static final int ssdk_socialization_right_now=0x7f070018;
        public static final int ssdk_socialization_select_account=0x7f07002b;
        public static final int ssdk_socialization_select_another=0x7f07002c;
        public static final int ssdk_socialization_selsect_account=0x7f070026;
        public static final int ssdk_socialization_share=0x7f070036;
        public static final int ssdk_socialization_spam_reply=0x7f070029;
        public static final int ssdk_socialization_text_copied=0x7f07001f;
        public static final int ssdk_socialization_xx_hour_before=0x7f07001a;
        public static final int ssdk_socialization_xx_min_before=0x7f070019;
        public static final int ssdk_socialization_you_have_liked_the_topic=0x7f07002a;
        public static final int tencentweibo=0x7f070062;
        public static final int title_file=0x7f070002;
        public static final int title_online=0x7f070003;
        public static final int translate_scole=0x7f0700c9;
        public static final int tumblr=0x7f070079;
        public static final int twitter=0x7f070068;
        public static final int umeng_common_action_cancel=0x7f0700d2;
        public static final int umeng_common_action_continue=0x7f0700d1;
        public static final int umeng_common_action_info_exist=0x7f0700ce;
        public static final int umeng_common_action_pause=0x7f0700d0;
        public static final int umeng_common_download_failed=0x7f0700d8;
        public static final int umeng_common_download_finish=0x7f0700d9;
        public static final int umeng_common_download_notification_prefix=0x7f0700d3;
        public static final int umeng_common_icon=0x7f0700dc;
        public static final int umeng_common_info_interrupt=0x7f0700cf;
        public static final int umeng_common_network_break_alert=0x7f0700d7;
        public static final int umeng_common_patch_finish=0x7f0700da;
        public static final int umeng_common_pause_notification_prefix=0x7f0700d4;
        public static final int umeng_common_silent_download_finish=0x7f0700db;
        public static final int umeng_common_start_download_notification=0x7f0700d5;
        public static final int umeng_common_start_patch_notification=0x7f0700d6;
        public static final int umeng_example_home_btn_plus=0x7f07010e;
        public static final int umeng_socialize_back=0x7f0700e1;
        public static final int umeng_socialize_cancel_btn_str=0x7f070111;
        public static final int umeng_socialize_comment=0x7f0700df;
        public static final int umeng_socialize_comment_detail=0x7f0700e0;
        public static final int umeng_socialize_content_hint=0x7f070110;
        public static final int umeng_socialize_friends=0x7f0700e3;
        public static final int umeng_socialize_img_des=0x7f070113;
        public static final int umeng_socialize_login=0x7f0700ee;
        public static final int umeng_socialize_login_qq=0x7f0700ed;
        public static final int umeng_socialize_msg_hor=0x7f0700e9;
        public static final int umeng_socialize_msg_min=0x7f0700e8;
        public static final int umeng_socialize_msg_sec=0x7f0700e7;
        public static final int umeng_socialize_near_At=0x7f0700e2;
        public static final int umeng_socialize_network_break_alert=0x7f0700de;
        public static final int umeng_socialize_send=0x7f0700e4;
        public static final int umeng_socialize_send_btn_str=0x7f070112;
        public static final int umeng_socialize_share=0x7f070114;
        public static final int umeng_socialize_share_content=0x7f0700ec;
        public static final int umeng_socialize_text_add_custom_platform=0x7f07010d;
        public static final int umeng_socialize_text_authorize=0x7f0700f0;
        public static final int umeng_socialize_text_choose_account=0x7f0700ef;
        public static final int umeng_socialize_text_comment_hint=0x7f0700f4;
        public static final int umeng_socialize_text_douban_key=0x7f07010a;
        public static final int umeng_socialize_text_friend_list=0x7f0700f5;
        public static final int umeng_socialize_text_loading_message=0x7f070104;
        public static final int umeng_socialize_text_login_fail=0x7f0700f3;
        public static final int umeng_socialize_text_qq_key=0x7f070107;
        public static final int umeng_socialize_text_qq_zone_key=0x7f070108;
        public static final int umeng_socialize_text_renren_key=0x7f070109;
        public static final int umeng_socialize_text_sina_key=0x7f070106;
        public static final int umeng_socialize_text_tencent_key=0x7f070105;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f0700f7;
        public static final int umeng_socialize_text_tencent_no_install=0x7f0700fa;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0700f8;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f0700f9;
        public static final int umeng_socialize_text_ucenter=0x7f0700f2;
        public static final int umeng_socialize_text_unauthorize=0x7f0700f1;
        public static final int umeng_socialize_text_visitor=0x7f0700f6;
        public static final int umeng_socialize_text_waitting=0x7f0700fb;
        public static final int umeng_socialize_text_waitting_message=0x7f070103;
        public static final int umeng_socialize_text_waitting_qq=0x7f070100;
        public static final int umeng_socialize_text_waitting_qzone=0x7f070101;
        public static final int umeng_socialize_text_waitting_redirect=0x7f070102;
        public static final int umeng_socialize_text_waitting_share=0x7f07010f;
        public static final int umeng_socialize_text_waitting_weixin=0x7f0700fc;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0700fd;
        public static final int umeng_socialize_text_waitting_yixin=0x7f0700fe;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0700ff;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f07010c;
        public static final int umeng_socialize_text_weixin_key=0x7f07010b;
        public static final int umeng_socialize_tip_blacklist=0x7f0700e5;
        public static final int umeng_socialize_tip_loginfailed=0x7f0700e6;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f0700ea;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f0700eb;
        public static final int use_login_button=0x7f070097;
        public static final int version_name=0x7f070001;
        public static final int video_layout_loading=0x7f07000c;
        public static final int viewpager_indicator=0x7f0700c4;
        public static final int vitamio_theme_app_name=0x7f07000d;
        public static final int vkontakte=0x7f07007b;
        public static final int website=0x7f070052;
        public static final int wechat=0x7f070064;
        public static final int wechat_client_inavailable=0x7f070054;
        public static final int wechatfavorite=0x7f070066;
        public static final int wechatmoments=0x7f070065;
        public static final int weibo_oauth_regiseter=0x7f070051;
        public static final int weibo_upload_content=0x7f070053;
        public static final int whatsapp=0x7f070084;
        public static final int whatsapp_client_inavailable=0x7f07005d;
        public static final int yixin=0x7f07007d;
        public static final int yixin_client_inavailable=0x7f070059;
        public static final int yixinmoments=0x7f07007e;
        public static final int youdao=0x7f070071;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080003;
        public static final int AppTheme=0x7f080004;
        public static final int Widget=0x7f080006;
        public static final int Widget_TabPageIndicator=0x7f080007;
        public static final int TextAppearance_TabPageIndicator = 0x7f080008;
        public static final int Widget_IconPageIndicator = 0x7f080009;
        public static final int Theme_PageIndicatorDefaults = 0x7f080005;
        public static final int AppTheme_NoTitleBar = 0x7f08000a;
        public static final int Anim_style2 = 0x7f08000b;
        public static final int Left_in_Right_out = 0x7f08000c;
        public static final int Alert_Dialog_Style = 0x7f08000e;
        public static final int CheckBox_Style = 0x7f08000d;
        public static final int Picture_Dialog_Style = 0x7f08000f;
        public static final int StyledIndicators = 0x7f080010;
        
        public static final int CustomTabPageIndicator = 0x7f080011;
        public static final int CustomTabPageIndicator_Text = 0x7f080012;
        public static final int MediaController_SeekBar=0x7f080001;
        public static final int MediaController_Text=0x7f080002;
        public static final int main_tab_bottom=0x7f080000;
        public static final int item_title=0x7f080016;
        public static final int MyDialog = 0x7f080018;
        /**
         * 提示框动画
         */
        public static final int popup_dialog_anim = 0x7f080015;
        /**
         * 动态的弹出对话框
         */
        public static final int dialog_animations = 0x7f080014;
        public static final int umeng_socialize_dialog_animations=0x7f08001e;
        public static final int umeng_socialize_popup_dialog=0x7f08001d;
        public static final int umeng_socialize_list_item=0x7f080024;
        public static final int umeng_socialize_edit_padding=0x7f080025;
        public static final int Theme_UMDefault=0x7f080022;
        public static final int Theme_UMDialog=0x7f080021;
        public static final int item_secondary_text=0x7f080017;
        public static final int popup_dialog=0x7f080013;
        public static final int umeng_socialize_action_bar_item_im=0x7f08001a;
        public static final int umeng_socialize_action_bar_item_tv=0x7f08001b;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f080019;
        public static final int umeng_socialize_dialog_anim_fade=0x7f08001f;
        public static final int umeng_socialize_divider=0x7f080023;
        public static final int umeng_socialize_popup_dialog_anim=0x7f08001c;
        public static final int umeng_socialize_shareboard_animation=0x7f080020;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f01000c, 0x7f01000e,
            0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014
        };
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8; 
        public static final int CirclePageIndicator_strokeWidth = 3;
        
        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010015, 0x7f010016
        };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f01000d, 0x7f010022, 0x7f010023,
            0x7f010024
        };
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f01000d,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int TitlePageIndicator_clipPadding=4;
        public static final int[] ToggleButton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int ToggleButton_borderWidth = 0;
        public static final int ToggleButton_offBorderColor = 1;
        public static final int ToggleButton_offColor = 2;
        public static final int ToggleButton_onColor = 3;
        public static final int ToggleButton_spotColor = 4;
        public static final int ToggleButton_animate = 5;
        
        public static final int[] ViewPagerIndicator = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b
        };
        
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int[] RoundProgressBar = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036
        };
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_textColor = 3;
        public static final int RoundProgressBar_textSize = 4;
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textVisible = 8;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrDrawable=6;//刷新头中的图标
		/*
		 * ptrDrawableStart: In a pull-Down state, this is the Drawable shown
		 * in the Header. In a pull-Up state, this is the Drawable shown in the
		 * Footer. -- Both can be used, but the start/top/left one takes
		 * precedence.
		 */
		public static final int PullToRefresh_ptrDrawableStart =7;
		public static final int PullToRefresh_ptrDrawableEnd =8;
		public static final int PullToRefresh_ptrOverScroll =9;
		public static final int PullToRefresh_ptrHeaderTextAppearance =10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance =11;
		public static final int PullToRefresh_ptrAnimationStyle =12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled =13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled =14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling =15;
		public static final int PullToRefresh_ptrAdapterViewBackground =16;
		public static final int PullToRefresh_ptrDrawableTop =17;
		public static final int PullToRefresh_ptrDrawableBottom =18;
		
		public static final int [] roundImageView = new int[] {
		       R.attr.border_thickness, R.attr.border_color
		};
		public static final int dashedline_lineColor = 0;
		public static final int[] dashedline = {
			0x7f01004a
		};
		public static final int roundImageView_border_thickness = 0;
		public static final int roundImageView_border_color = 1;
		public static final int MysItem_title=0;
		public static final int MysItem_value=1;
		public static final int MysItem_icon=2;
		public static final int MysItem_descColor=3;
		public static final int MysItem_color=4;
		public static final int MysItem_arrmode=6;
		//线的模式
		public static final int MysItem_linemode=5;
		public static final int[] MysItem = {
			R.attr.title,R.attr.value,R.attr.icon,R.attr.descColor,R.attr.color,R.attr.linemode,R.attr.arrmode
		};
        
        public static final int[] PullToRefresh = {
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
            0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
            0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046,
            0x7f010047, 0x7f010048, 0x7f010049
        };
    }
}
