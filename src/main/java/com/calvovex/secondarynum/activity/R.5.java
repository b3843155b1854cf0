package com.calvovex.secondarynum.activity;

public final class R {
    public static final class string{
        public static final int secondNumberNotBindMsg=2131165580;
        public static final int secondnumbindTitle=2131165486;
        public static final int secondnumbind_tip=2131165276;
        public static final int secondnumbind_title=2131165277;
        public static final int secondnuminfo_bindtip_issp=2131165275;
        public static final int secondnuminfo_tip_bindconfirm=2131165272;
        public static final int secondnuminfo_tip_bindnumbersuccess=2131165269;
        public static final int secondnuminfo_tip_changecombosuccess=2131165270;
        public static final int secondnuminfo_tip_costinfo=2131165271;
        public static final int secondnuminfo_tip_issp=2131165273;
        public static final int secondnuminfo_tip_spchange=2131165268;
        public static final int secondnuminfo_unbindtip_issp=2131165274;
        public static final int selectSecondnumberMsg=2131165651;
        public static final int select_one_plat_at_least=2131165244;
        public static final int selfNumWontAdd=2131165598;
        public static final int sendEmailLabel=2131165356;
        public static final int sendSmsLabel=2131165357;
        public static final int serverNotReachMsg=2131165589;
        public static final int setImgTitle=2131165540;
        public static final int setLabel=2131165359;
        public static final int setSecondNumStatusFailMsg=2131165661;
        public static final int setSuccessMsg=2131165663;
        public static final int setTitle=2131165539;
        public static final int share=2131165240;
        public static final int shareContent=2131165593;
        public static final int shareTitle=2131165528;
        public static final int share_appdata_to_weixin=2131165725;
        public static final int share_canceled=2131165243;
        public static final int share_completed=2131165242;
        public static final int share_failed=2131165246;
        public static final int share_music_to_weixin=2131165723;
        public static final int share_pic_to_weixin=2131165722;
        public static final int share_text_default=2131165720;
        public static final int share_text_to_weixin=2131165719;
        public static final int share_to=2131165239;
        public static final int share_to_qzone=2131165235;
        public static final int share_url_to_weixin=2131165721;
        public static final int share_video_to_weixin=2131165724;
        public static final int sharing=2131165238;
        public static final int shenzhouCardBalanceNotEnoughMsg=2131165688;
        public static final int shenzhouCardInfoWrongMsg=2131165686;
        public static final int shenzhouOrderProcessedMsg=2131165689;
        public static final int shenzhouOrderRepeatMsg=2131165685;
        public static final int shenzhouPayCardValueWrongMsg=2131165691;
        public static final int shenzhouPayFailMsg=2131165692;
        public static final int shenzhouPayNotSupportMsg=2131165690;
        public static final int shenzhouPayOk=2131165693;
        public static final int shenzhouPayTitle=2131165551;
        public static final int shenzhouSysBusyMsg=2131165687;
        public static final int shortmessage=2131165216;
        public static final int showSaveMsg=2131165625;
        public static final int show_from_wx_tip=2131165425;
        public static final int sign_in_everyday=2131165517;
        public static final int sign_in_everyday_destription=2131165518;
        public static final int sinaweibo=2131165205;
        public static final int skilful_app=2131165519;
        public static final int skilful_app_destription=2131165520;
        public static final int smsLabel=2131165482;
        public static final int smsSendFailMsg=2131165613;
        public static final int smsSendMsg=2131165612;
        public static final int software_description=2131165457;
        public static final int software_share=2131165448;
        public static final int software_share_destription=2131165449;
        public static final int sohumicroblog=2131165217;
        public static final int sohusuishenkan=2131165218;
        public static final int speakLabel=2131165331;
        public static final int startConferenceLabel=2131165315;
        public static final int stopConferenceLabel=2131165316;
        public static final int strangerLabel=2131165341;
        public static final int sumbitLabel=2131165362;
        public static final int switchUserMsg=2131165630;
        public static final int takePhotoLabel=2131165371;
        public static final int take_money_mothed=2131165445;
        public static final int talkTimeLeftLabel=2131165377;
        public static final int telephoneLabel=2131165351;
        public static final int telephone_add=2131165461;
        public static final int telephone_limit=2131165460;
        public static final int tenCancelMsg=2131165697;
        public static final int tenFailToPay=2131165700;
        public static final int tenNetworkProblemMsg=2131165695;
        public static final int tenOrderNotExists=2131165698;
        public static final int tenPayOkMsg=2131165701;
        public static final int tenRepeatPayMsg=2131165699;
        public static final int tenSysBusiMsg=2131165696;
        public static final int tencentweibo=2131165206;
        public static final int tenpayChargeTitle=2131165556;
        public static final int tenpayLabel=2131165398;
        public static final int thankFeedbackMsg=2131165632;
        public static final int todayLabel=2131165383;
        public static final int tomorrow_com=2131165456;
        public static final int tumblr=2131165229;
        public static final int twitter=2131165212;
        public static final int uniconPayLabel=2131165400;
        public static final int unkownMsg=2131165664;
        public static final int unmuteConfLabel=2131165314;
        public static final int updatemessage=2131165746;
        public static final int uploadOrderFailMsg=2131165644;
        public static final int url=2131165537;
        public static final int userExistsMsg=2131165624;
        public static final int userGuideGalaryTitle=2131165558;
        public static final int userGuideTitle=2131165531;
        public static final int userInformationTitle=2131165491;
        public static final int userMustUpdate=2131165606;
        public static final int userNotExistsMsg=2131165605;
        public static final int userRegister=2131165292;
        public static final int user_login=2131165420;
        public static final int userinfo_tip_notbind=2131165260;
        public static final int userinfo_tip_refreshfaild=2131165263;
        public static final int userinfo_tip_servernoresponse=2131165262;
        public static final int userinfo_tip_wrongpassword=2131165261;
        public static final int usertype_normal=2131165666;
        public static final int usertype_sp=2131165668;
        public static final int usertype_vip=2131165667;
        public static final int validateCodeHint=2131165468;
        public static final int validateCodeLabel=2131165295;
        public static final int versionNameLabel=2131165414;
        public static final int versionUpdateMsg=2131165633;
        public static final int videoRoomNav=2131165480;
        public static final int videoRoomTitle=2131165505;
        public static final int viewDetailLabel=2131165412;
        public static final int vkontakte=2131165231;
        public static final int waiting_lable=2131165737;
        public static final int warningTitle=2131165507;
        public static final int website=2131165197;
        public static final int wechat=2131165208;
        public static final int wechat_client_inavailable=2131165199;
        public static final int wechatfavorite=2131165210;
        public static final int wechatmoments=2131165209;
        public static final int weibo_oauth_regiseter=2131165196;
        public static final int weibo_upload_content=2131165198;
        public static final int xlistview_footer_hint_normal=2131165194;
        public static final int xlistview_footer_hint_ready=2131165195;
        public static final int xlistview_header_hint_loading=2131165192;
        public static final int xlistview_header_hint_normal=2131165190;
        public static final int xlistview_header_hint_ready=2131165191;
        public static final int xlistview_header_last_time=2131165193;
        public static final int yesterdayLabel=2131165384;
        public static final int yixin=2131165233;
        public static final int yixin_client_inavailable=2131165204;
        public static final int yixinmoments=2131165234;
        public static final int youdao=2131165221;
        public static final int yuanLabel=2131165483;
    }
    
    public static final class style{
        public static final int AppTheme=2131099655;
        public static final int Button_keyboard_sign =2131099671;
        public static final int Button_keyboard_sign_marginLeft=2131099672;
        public static final int CheckBoxTheme =2131099674;
        public static final int CustomCheckboxTheme =2131099673;
        public static final int MMButton=2131099657;
        public static final int MMFontTitleInList=2131099677;
        public static final int MMLineActionButton=2131099659;
        public static final int MMLineButton=2131099658;
        public static final int MMListCatalog=2131099676;
        public static final int MMListItem=2131099675;
        public static final int NavPage=2131099660;
        public static final int RelativeLayout_Text=2131099665;
        public static final int RelativeLayout_Text2=2131099666;
        public static final int Theme_FloatActivity=2131099668;
        public static final int Theme_NoTitleBar_CustomBackground=2131099667;
        public static final int Widget=2131099664;
        public static final int add_empty_dialog=2131099670;
        public static final int choose_radio_bottom=2131099661;
        public static final int common_checkbox=2131099682;
        public static final int common_radio=2131099683;
        public static final int empty_dialog=2131099669;
        public static final int main_menu_animstyle=2131099679;
        public static final int main_tab_bottom=2131099656;
        public static final int ptr_arrow=2131099650;
        public static final int ptr_header=2131099649;
        public static final int ptr_headerContainer=2131099648;
        public static final int ptr_last_updated=2131099654;
        public static final int ptr_spinner=2131099651;
        public static final int ptr_text=2131099653;
        public static final int ptr_textwrapper=2131099652;
        public static final int pup_window_style=2131099680;
        public static final int text_white_shadow_black=2131099662;
        public static final int theme=2131099684;
        public static final int theme_tabitem=2131099681;
        public static final int titlebar=2131099663;
        public static final int transparentFrameWindowStyle=2131099678;
    }
    
    public static final class styleable{
    	public static final int[] PinterestLikeAdapterView={
            2130771970, 2130771971, 2130771972, 2130771973
        };
		
		public static final int PinterestLikeAdapterView_plaColumnNumber=0x0;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber=0x1;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft=0x2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight=0x3;
		
		public static final int[] ListView={
            2130771974, 2130771975, 2130771976, 2130771977,
            2130771978
        };

        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int ListView_headerDividersEnabled = 1;
		
		public static final int[] AbsListView = {
            2130771979, 2130771980, 2130771981, 2130771982,
            2130771983, 2130771984, 2130771985, 2130771986,
            2130771987
        };
		
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_cacheColorHint = 5;
        public static final int AbsListView_fastScrollEnabled = 6;
        public static final int AbsListView_smoothScrollbar = 7;
        public static final int AbsListView_fastScrollAlwaysVisible = 8;
        
        public static final int[] CircleFlowIndicator={
            2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048
        };
		public static final int CircleFlowIndicator_activeColor=0x0;
		public static final int CircleFlowIndicator_inactiveColor=0x1;
		public static final int CircleFlowIndicator_radius=0x2;
		public static final int CircleFlowIndicator_centered=0x3;
		public static final int CircleFlowIndicator_fadeOut=0x4;
		public static final int CircleFlowIndicator_inactiveType=0x5;
		public static final int CircleFlowIndicator_activeType=0x6;
		
		public static final int[] View={
            2130771988, 2130771989, 2130771990, 2130771991,
            2130771992, 2130771993, 2130771994, 2130771995,
            2130771996, 2130771997, 2130771998, 2130771999,
            2130772000, 2130772001, 2130772002, 2130772003,
            2130772004, 2130772005, 2130772006, 2130772007,
            2130772008, 2130772009, 2130772010, 2130772011,
            2130772012, 2130772013, 2130772014, 2130772015,
            2130772016, 2130772017, 2130772018, 2130772019,
            2130772020, 2130772021, 2130772022, 2130772023,
            2130772024, 2130772025, 2130772026, 2130772027,
            2130772028, 2130772029, 2130772030, 2130772031,
            2130772032, 2130772033, 2130772034, 2130772035,
            2130772036, 2130772037, 2130772038, 2130772039,
            2130772040
        };
		
        public static final int View_id=0;
        public static final int View_tag=1;
        public static final int View_scrollX=2;
        public static final int View_scrollY=3;
        public static final int View_padding = 4;
        public static final int View_paddingLeft = 5;
        public static final int View_paddingTop = 6;
        public static final int View_paddingRight = 7;
        public static final int View_paddingBottom = 8;
        public static final int View_paddingStart = 9;
        public static final int View_paddingEnd = 10;
        public static final int View_focusable = 11;
        public static final int View_focusableInTouchMode = 12;
        public static final int View_fitsSystemWindows = 13;
        public static final int View_isScrollContainer = 14;
        public static final int View_fadeScrollbars = 15;
        public static final int View_scrollbarFadeDuration = 16;
        public static final int View_scrollbarDefaultDelayBeforeFade = 17;
        public static final int View_scrollbarSize = 18;
        public static final int View_scrollbarThumbHorizontal = 19;
        public static final int View_scrollbarThumbVertical = 20;
        public static final int View_scrollbarTrackHorizontal = 21;
        public static final int View_scrollbarTrackVertical = 22;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 23;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 24;
        public static final int View_fadingEdgeLength = 25;
        public static final int View_nextFocusLeft = 26;
        public static final int View_nextFocusRight = 27;
        public static final int View_nextFocusUp = 28;
        public static final int View_nextFocusDown = 29;
        public static final int View_nextFocusForward = 30;
        public static final int View_clickable = 31;
        public static final int View_longClickable = 32;
        public static final int View_saveEnabled = 33;
        public static final int View_filterTouchesWhenObscured = 34;
        public static final int View_keepScreenOn = 35;
        public static final int View_duplicateParentState = 36;
        public static final int View_minHeight = 37;
        public static final int View_minWidth = 38;
        public static final int View_soundEffectsEnabled = 39;
        public static final int View_hapticFeedbackEnabled = 40;
        public static final int View_contentDescription = 41;
        public static final int View_onClick = 42;
        public static final int View_alpha = 43;
        public static final int View_translationX = 44;
        public static final int View_translationY = 45;
        public static final int View_transformPivotX = 46;
        public static final int View_transformPivotY = 47;
        public static final int View_rotation = 48;
        public static final int View_rotationX = 49;
        public static final int View_rotationY = 50;
        public static final int View_scaleX = 51;
        public static final int View_scaleY = 52;
        
        public static final int[] SwipeListView = {
            2130772060, 2130772061, 2130772062, 2130772063,
            2130772064, 2130772065, 2130772066, 2130772067,
            2130772068, 2130772069, 2130772070, 2130772071
        };
        
		public static final int SwipeListView_swipeOpenOnLongPress =0x00000000;
		public static final int SwipeListView_swipeAnimationTime=0x00000001;
        public static final int SwipeListView_swipeOffsetLeft =0x00000002;
        public static final int SwipeListView_swipeOffsetRight=0x00000003;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList=0x00000004;
        public static final int SwipeListView_swipeFrontView=0x00000005;
        public static final int SwipeListView_swipeBackView=0x00000006;
        public static final int SwipeListView_swipeMode =0x00000007;
        public static final int SwipeListView_swipeActionLeft=0x00000008;
        public static final int SwipeListView_swipeActionRight=0x00000009;
        public static final int SwipeListView_swipeDrawableChecked=0x0000000a;
        public static final int SwipeListView_swipeDrawableUnchecked=0x0000000b;
        
        public static final int[] TitleFlowIndicator = {
            2130772049, 2130772050, 2130772051, 2130772052,
            2130772053, 2130772054, 2130772055, 2130772056,
            2130772057, 2130772058, 2130772059
        };
        public static final int TitleFlowIndicator_titlePadding=0x00000000;
        public static final int TitleFlowIndicator_clipPadding=0x00000001;
        public static final int TitleFlowIndicator_selectedColor=0x00000002;
        public static final int TitleFlowIndicator_selectedBold=0x00000003;
        public static final int TitleFlowIndicator_selectedSize=0x00000004;
        public static final int TitleFlowIndicator_textColor =0x00000005;
        public static final int TitleFlowIndicator_textSize =0x00000006;
        public static final int TitleFlowIndicator_footerLineHeight=0x00000007;
        public static final int TitleFlowIndicator_footerColor=0x00000008;
        public static final int TitleFlowIndicator_footerTriangleHeight=0x00000009;
        public static final int TitleFlowIndicator_customTypeface=0x0000000a;
		
        public static final int[] ViewFlow={
        	2130772041};
        public static final int ViewFlow_sidebuffer=0x00000000;
    }
}
