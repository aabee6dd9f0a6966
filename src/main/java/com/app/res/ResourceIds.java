/*
 * Holds fixed int ids for app resources, split into one public nested class per resource type:
 * layouts, views, dimensions, booleans, colors, arrays, drawables, animations and styles. Nothing
 * here runs or keeps state, so there are no methods, no mutable fields and no call order to
 * respect. Each field is a public static final int with a literal initializer, which makes it a
 * compile-time constant that javac copies into every class that reads it. A changed value
 * therefore reaches those readers only after they are recompiled. Callers pick a group by nested
 * class and a resource by field name, for example LayoutIds.header, which yields 2131428295.
 */
package com.app.res;

/**
 * Resource ids of the app, grouped by resource type.
 */
public final class ResourceIds {


    /**
     * Layout ids. A static nested class needs no enclosing ResourceIds instance, so
     * LayoutIds.cashout_activity reads 2131428296 directly. The fields follow no order of name or
     * value, so a new entry can go anywhere in the block. Its name must not repeat an existing
     * field here, or the class will not compile. Java names are case sensitive and are matched
     * exactly as written.
     */
    public final static class LayoutIds {
        /**
         * Because every field in this class is a constant variable, any of them can be a case
         * label in a switch on an int. If two labels in one switch have the same value, the switch
         * does not compile. Reading one of these fields does not trigger initialization of
         * LayoutIds, because the value is inlined at the point of use.
         */
        public final static int afl_displaytext = 2131428315;
        /**
         * Each value must fit a Java int, whose maximum is 2147483647. A literal such as
         * 2131428296 fits with room to spare, but an int literal above that limit is a compile
         * error rather than a silent wraparound.
         */
        public final static int cashout_activity = 2131428296;
        public final static int checkoutid = 2131428285;
        public final static int ewallet_otp_dialog = 2131428238;
        public final static int ffam_offer_product_item = 2131428208;
        public final static int football_livematchcontacts_tab_layout = 2131428231;
        public final static int header = 2131428295;
        public final static int helpsupport_market_otpfragment = 2131428167;
        /**
         * Separate from layerdrawables_testing_item further down. This field is 2131428213 and
         * that one is 2131428299, so each name must be used exactly.
         */
        public final static int layerdrawables_testing = 2131428213;
        public final static int marketplace_detail_review_fragment_tab_layout = 2131428289;
        public final static int mp_listitem_pam_image = 2131428294;
        /**
         * The suffix in this series does not follow the value order. The plain name is 2131428170,
         * item2 is 2131428169, item3 is 2131428168, item5 is 2131428172 and item6 is 2131428171.
         * Choose the field by its exact name, never by counting positions.
         */
        public final static int smp_market_product_spec_recycler_list_item = 2131428170;
        public final static int smp_market_product_spec_recycler_list_item2 = 2131428169;
        public final static int smp_market_product_spec_recycler_list_item3 = 2131428168;
        public final static int smp_market_product_spec_recycler_list_item5 = 2131428172;
        public final static int smp_market_product_spec_recycler_list_item6 = 2131428171;
        public final static int afl_addcommentlike = 2131428225;
        public final static int afl_adddeleteteam = 2131428244;
        public final static int afl_allfragments_list_item_recycler_view = 2131428320;
        /**
         * The trailing "a" makes this a separate constant.
         * afl_allfragments_list_item_recycler_view is 2131428320 while this one is 2131428161, so
         * swapping the two names selects a different layout id.
         */
        public final static int afl_allfragments_list_item_recycler_viewa = 2131428161;
        public final static int afl_allfragments_recycler_list_item = 2131428318;
        public final static int afl_allfragments_recycler_list_item_afc_field = 2131428276;
        public final static int afl_allfragments_recycler_list_item_header = 2131428228;
        /**
         * Each header variant in this afl_allfragments group has its own value. The plain header
         * is 2131428228, _a is 2131428279, _customer_code is 2131428269 and _m is 2131428247.
         */
        public final static int afl_allfragments_recycler_list_item_header_a = 2131428279;
        public final static int afl_allfragments_recycler_list_item_header_customer_code = 2131428269;
        public final static int afl_allfragments_recycler_list_item_header_m = 2131428247;
        public final static int layerdrawables_testing_item = 2131428299;
        public final static int marketplace_detail_specs_fragment_tab_layout = 2131428284;
        public final static int mp_recycleritem_header = 2131428287;
        public final static int afl_asrcommentcompose = 2131428223;
        public final static int afl_fragment_football_bookpass_events_multiselect_list_item = 2131428257;
        public final static int afl_adapter_cashout = 2131428246;
        public final static int afl_fragment_football_allfragments_events = 2131428233;
        public final static int afl_fragment_football_bookpass_event_exchange_filter_recycler = 2131428230;
        public final static int activity_niftytestactivity = 2131428220;
        public final static int ffam_menu_item = 2131428229;
        public final static int marketplace_reviews_top_header_option_tab_layout = 2131428267;
        public final static int smp_activity_collapsing_tool_activity = 2131428307;
        public final static int afl_clo_ewallet_bank_tab_item = 2131428237;
        public final static int help_topics_feedbacksubmit = 2131428306;
        public final static int ffam_event_info_fragment = 2131428274;
        public final static int activity_header_details_layout_under_constructio = 2131428214;
        /**
         * The _hori suffix marks a separate constant. This field is 2131428316, while
         * match_timeline_top_header_listitem further down is 2131428261.
         */
        public final static int match_timeline_top_header_listitem_hori = 2131428316;
        /**
         * Differs by one letter from mptabviewdynamicc_tablayout below. This field is 2131428321
         * and that one is 2131428277, so the spelling alone decides which id a caller gets.
         */
        public final static int mptabviewdynamic_tablayout = 2131428321;
        public final static int afl_parrayadapterupto_add_marketedit = 2131428241;
        public final static int ewallet_otp_success_failure_page = 2131428226;
        public final static int marketplace_reviews_details_header = 2131428254;
        public final static int afl_edit_leagueteamname_active = 2131428236;
        public final static int afl_cash_out_tab_cashout = 2131428235;
        /**
         * Not the same id as header above. header is 2131428295 and header_main is 2131428308.
         */
        public final static int header_main = 2131428308;
        public final static int activity_genre_page_header = 2131427635;
        public final static int activity_header_users_list = 2131428322;
        /**
         * The doubled "c" makes this a separate field from mptabviewdynamic_tablayout. Its value,
         * 2131428277, differs from that field's 2131428321.
         */
        public final static int mptabviewdynamicc_tablayout = 2131428277;
        public final static int ffam_offer_product_item_maximize_surebet_events = 2131428255;
        public final static int smp_maretplace_home = 2131428271;
        public final static int afl_asrchange_alert = 2131428270;
        public final static int guest_user_flow_otp_fragment = 2131428251;
        public final static int bottom_sheet_layout_1 = 2131428163;
        public final static int fragment_native_ui_component_item_template = 2131428250;
        public final static int kt_fragment_bottom_sheet_2_layout = 2131428232;
        public final static int preference_autocompletetextview = 2131428291;
        public final static int activity_eventstab_live = 2131428126;
        public final static int activity_multisubscribe = 2131428207;
        public final static int afl_sendmessage_activity = 2131428281;
        public final static int smp_preferences_pickup_guide_fragment2 = 2131428227;
        public final static int afl_reply_likes = 2131428309;
        public final static int help_topics_listitemm = 2131428253;
        public final static int ffam_maintabviewactivity = 2131428256;
        public final static int layout_tab_ffam_special_offer_promotion = 2131428264;
        public final static int marketplace_stores_navigation_activity = 2131428273;
        public final static int activity_alert_detail_market_listing = 2131428205;
        public final static int kt_activity_one_layout = 2131428301;
        public final static int activity_native_list_component_list_item_layout = 2131428292;
        public final static int mp_listitem_video = 2131428303;
        public final static int priceoffers = 2131428215;
        public final static int smp_product_product_spec_recycler_top_header = 2131428293;
        /**
         * The layersactivity group holds four constants, each with its own value. layersactivity
         * is 2131428245, _xml_overview is 2131428302, _xml_perfformance is 2131428282 and
         * _xml_header is 2131428298.
         */
        public final static int layersactivity_xml_overview = 2131428302;
        public final static int layersactivity = 2131428245;
        public final static int marketplace_listingpage = 2131428283;
        public final static int afl_contacts_sections = 2131428216;
        public final static int activity_copyrightsacknowledgement_help = 2131428173;
        public final static int activity_event_info = 2131428272;
        public final static int ewallet_listitem_savedcardslisting = 2131428249;
        /**
         * Not interchangeable with help_topics_main_list_template_item a few lines down. This
         * field is 2131428312 and that one is 2131428310.
         */
        public final static int help_topics_main_list_template_item4 = 2131428312;
        public final static int activity_account_settings = 2131427668;
        public final static int activity_activation_flow = 2131428164;
        public final static int activity_main_activity_landing = 2131428165;
        public final static int layersactivity_xml_perfformance = 2131428282;
        public final static int market_exchange_navigation_activity_page = 2131428239;
        public final static int afl_competition_new_event = 2131428317;
        public final static int help_topics_main_list_template_item = 2131428310;
        public final static int smp_cart_item = 2131428323;
        public final static int activity_timeline_markets_collapsingheader = 2131428212;
        public final static int activity_event_lines_page = 2131428224;
        public final static int mptabviewdynamic_tabsearchlisting = 2131428259;
        public final static int mptabviewdynamic_tabsorting = 2131428263;
        public final static int activity_two_layout = 2131428217;
        public final static int mytrialsliderlayoutthree = 2131428275;
        public final static int activity_all_fragments = 2131428211;
        public final static int activity_account_less_activation_flow = 2131428206;
        public final static int activity_additem = 2131428174;
        public final static int mytrialslayout = 2131428278;
        public final static int mytrialsliderlayoutfour = 2131428258;
        public final static int market_offer_product_item_maximize = 2131428240;
        public final static int activity_nav_headerwithlogo = 2131428210;
        public final static int afl_clo_ewallethome_bankad_activity = 2131428300;
        public final static int activity_account_settings_common = 2131428204;
        public final static int mptabviewdynamic_tab1calltoaction = 2131428260;
        public final static int mptabviewdynamic_tab6subscribestats = 2131428268;
        /**
         * Pairs by name with smp_product_buyoptions_recycler_list_item near the end of the class.
         * This field is 2131428311 and that one is 2131428288.
         */
        public final static int smp_product_buyoptions_recycler_list_item2 = 2131428311;
        public final static int activity_help_nearbyretailers = 2131428219;
        public final static int afl_contact_idlist_item_activity = 2131428314;
        public final static int listitem_subscribe = 2131428243;
        public final static int help_topics_news_feeds_webview = 2131428305;
        /**
         * Has no smp_ prefix, so it is a different constant from
         * smp_market_product_spec_recycler_list_item4. This field is 2131428319 and that one is
         * 2131428286.
         */
        public final static int market_product_spec_recycler_list_item4 = 2131428319;
        public final static int alert_creation_item = 2131428234;
        public final static int activity_details_trendslisting_topics_tab_layout = 2131428222;
        public final static int afl_competition_new_header = 2131428262;
        public final static int activity_empty_fragments_layout = 2131428265;
        public final static int ewallet_tab_otc_listing_item = 2131428218;
        public final static int marketplace_detail_common_topheader = 2131428313;
        public final static int layersactivity_xml_header = 2131428298;
        public final static int activity_header_showless_layout = 2131428266;
        public final static int showcasereview_fragment_one_layout = 2131428209;
        public final static int football_statistics_match_summary = 2131428252;
        public final static int match_timeline_top_header_listitem = 2131428261;
        public final static int ewallet_preferences_tab_paynow_listing = 2131428127;
        public final static int mptabviewdynamic_tabspecies = 2131428242;
        public final static int activity_source_activity = 2131428280;
        public final static int afl_suggest_message_public_popup_layout = 2131428166;
        /**
         * The trailing "a" separates this field from afl_contacts_sections. This one is 2131428221
         * and that one is 2131428216.
         */
        public final static int afl_contacts_sectionsa = 2131428221;
        public final static int add_sports_market_tab_layout = 2131428128;
        public final static int ewallet_otp_failurepage_fragment = 2131428304;
        public final static int actionbar_title = 2131428162;
        public final static int test_shapes = 2131428248;
        /**
         * The item4 member of the smp spec series sits apart from the rest of that series higher
         * up. Its value, 2131428286, also lies outside their 2131428168 to 2131428172 span.
         */
        public final static int smp_market_product_spec_recycler_list_item4 = 2131428286;
        public final static int smp_product_buyoptions_recycler_list_item = 2131428288;
        public final static int smp_product_product_spec_recycler_list_item_header = 2131428297;
        public final static int listitem_orderhistory = 2131428290;
    }

    /**
     * View ids, used the same way as the layout ids. Reading ViewIds.tvHeader yields 2131296271.
     * These values are constants, so they can be case labels in a switch on an int. The values are
     * distinct from the layout ids in this file, so a view id cannot stand in for a layout id.
     */
    public final static class ViewIds {
        public final static int llLastCustomerCode = 2131296328;
        public final static int llCustomerCode = 2131296276;
        public final static int llCollection = 2131296269;
        /**
         * Three similar names with three separate values. llBottomSheetoffers is 2131296333,
         * llBottomSheets1 is 2131296332 and llBottomSheets is 2131296260. The numeric suffix does
         * not follow value order.
         */
        public final static int llBottomSheetoffers = 2131296333;
        public final static int llBottomSheets1 = 2131296332;
        public final static int llBottomSheets = 2131296260;
        public final static int llInnerContainer = 2131296297;
        public final static int llHeader = 2131296283;
        public final static int commentedittext = 2131296338;
        public final static int emailedittext = 2131296317;
        public final static int productsregisterdatetext = 2131296257;
        public final static int editTextFromLanguage = 2131296302;
        public final static int editTextToLanguage = 2131296334;
        public final static int img_personNamea = 2131296272;
        public final static int txt_subtitle = 2131296335;
        public final static int tvCollectionName = 2131296323;
        /**
         * Not the same as tvLastCustomerCode on the next line. tvLastCode is 2131296312, while
         * tvLastCustomerCode is 2131296287.
         */
        public final static int tvLastCode = 2131296312;
        public final static int tvLastCustomerCode = 2131296287;
        public final static int tvCustomerCode = 2131296320;
        /**
         * tvBottomSheets and tvBottomSheets1 are separate constants, 2131296294 and 2131296330.
         * They are also separate from the ll-prefixed bottom sheet ids above.
         */
        public final static int tvBottomSheets = 2131296294;
        public final static int tvBottomSheets1 = 2131296330;
        public final static int tvInnerContainer = 2131296265;
        public final static int tvHeader = 2131296271;
        public final static int svProductItems = 2131296290;
        public final static int rvProductItems = 2131296259;
        public final static int rvFragCollection = 2131296289;
        public final static int button_edits = 2131296275;
        public final static int collapse_button = 2131296301;
        public final static int fixed_button = 2131296319;
        public final static int aboutbutton = 2131296336;
        public final static int sendbutton = 2131296308;
        public final static int expand_button = 2131296273;
        public final static int imgsubmit = 2131296325;
        public final static int moveup = 2131296339;
        public final static int helpsupportsubmit = 2131296264;
        public final static int compressable_button = 2131296318;
        public final static int overflow_button = 2131296341;
        public final static int imgCollectionRemove = 2131296299;
        public final static int imgCollectionEdit = 2131296310;
        public final static int title = 2131296326;
        public final static int menu_refresh = 2131296270;
        public final static int menu_help = 2131296262;
        public final static int menu1 = 2131296337;
        public final static int imgBottomSheet1 = 2131296321;
        public final static int tbInnerTab = 2131296295;
        public final static int btnToggleGroup = 2131296285;
        public final static int sfitem = 2131296284;
        public final static int back_layeritem = 2131296311;
        public final static int imagemarketaddinstant = 2131296282;
        /**
         * The leading capital is part of the name. Java matches identifiers case-sensitively, so
         * ViewIds.swipelayoutfocus would not compile. The same holds for CSS_Exchangeethevent
         * further down.
         */
        public final static int Swipelayoutfocus = 2131296329;
        public final static int cssselectionparent = 2131296327;
        public final static int afl_marketplace_pam_lorry_tab1 = 2131296256;
        public final static int mpcompetitionpast_text = 2131296315;
        public final static int seekBardiffsentiment = 2131296304;
        public final static int cssMultiSelectLayout = 2131296340;
        public final static int charttab = 2131296281;
        public final static int competitionparent = 2131296305;
        public final static int exit_item = 2131296279;
        public final static int context_restore_on_popup_item = 2131296324;
        public final static int fragmentchangefform = 2131296309;
        public final static int afl_competition_exchangerankingpage_childfragment_site_snippet = 2131296307;
        public final static int text_layeritem_normal_footballlive = 2131296268;
        /**
         * Separate from competitionparent. That field is 2131296305, while this one is 2131296300.
         */
        public final static int competitionparentcss = 2131296300;
        public final static int highlighttab = 2131296291;
        /**
         * The read, write and execute code item ids are three independent constants.
         * write_code_item is 2131296258, read_code_item is 2131296306 and execute_code_item is
         * 2131296316, so their order in the source does not match their values.
         */
        public final static int write_code_item = 2131296258;
        public final static int llinnerview = 2131296267;
        public final static int rlpage_up1 = 2131296266;
        /**
         * The live and past text ids differ. mpcompetitionlive_text is 2131296331 and
         * mpcompetitionpast_text is 2131296315.
         */
        public final static int mpcompetitionlive_text = 2131296331;
        public final static int execute_code_item = 2131296316;
        public final static int eventmarketcaptionsubheader_parent = 2131296278;
        public final static int CSS_Exchangeethevent = 2131296261;
        public final static int newfeedtab = 2131296303;
        public final static int llparentliner = 2131296274;
        public final static int afl_marketplace_pam_mpmarketsubheader_text = 2131296277;
        public final static int rl_alertparent = 2131296298;
        public final static int read_code_item = 2131296306;
        public final static int marketplace_productitemimage = 2131296288;
        public final static int txt_edit_item_suggest = 2131296322;
        public final static int markettypeindisplay = 2131296313;
        public final static int rl_cbio = 2131296280;
        public final static int bodyitemthreeone = 2131296263;
        public final static int cardviewselectionparent = 2131296286;
        public final static int tvSelectOpponent = 2131296296;
        public final static int scorecardrootparentdyn = 2131296292;
        public final static int appnamevalu = 2131296314;
        public final static int mpcompetitionalert_image = 2131296293;
    }

    /**
     * Dimension ids. Like the other groups, they are compile-time int constants, so any class that
     * reads them holds a copied value that only changes when that class is recompiled.
     */
    public final static class DimenIds {
        public final static int margingalleryboxincompare = 2131165200;
        public final static int exchangemarketlistingmarketnamerightmargin = 2131165196;
        public final static int corhesionanaccdashboardcardheightmincs = 2131165192;
        /**
         * The aa_fab family holds four separate ids. aa_fab_grc is 2131165184, aa_fab1 is
         * 2131165185, aa_fabasas is 2131165186 and aa_fab is 2131165187. They are spread through
         * the class rather than grouped.
         */
        public final static int aa_fab1 = 2131165185;
        public final static int marginfootballexchangelinesdyn = 2131165198;
        public final static int marginfootballlivetodayitemgene = 2131165199;
        public final static int marginfootballnativelayerexapabea = 2131165201;
        public final static int aa_fabasas = 2131165186;
        public final static int margingallervalingcompareaftersellect = 2131165197;
        public final static int corhesionanadebitdashboardcardmarginbottomcs = 2131165193;
        public final static int corhesionanadebitdashboardcardmargincs = 2131165194;
        /**
         * The corhesionanacc card ids come in plain and mincs forms. Height is 2131165189 and
         * heightmincs is 2131165192. Width is 2131165190 and widthmincs is 2131165191.
         */
        public final static int corhesionanaccdashboardcardheight = 2131165189;
        public final static int corhesionanaccdashboardcardwidthmincs = 2131165191;
        public final static int margingallerywidthincompareaftersellect = 2131165202;
        public final static int aa_fab = 2131165187;
        /**
         * The debit card group also has its own ids. corhesionanadebitdashboardcardheight is
         * 2131165195, while the margin ids are 2131165194 and marginbottom is 2131165193.
         */
        public final static int corhesionanadebitdashboardcardheight = 2131165195;
        public final static int aa_tvbookpass = 2131165188;
        public final static int aa_fab_grc = 2131165184;
        public final static int corhesionanaccdashboardcardwidth = 2131165190;
    }

    /**
     * Boolean ids. The three values run from 2131361792 to 2131361794 but appear in the source in
     * reverse, so the field order carries no meaning.
     */
    public final static class BoolIds {
        public final static int abc_allow_stacked_button_bar = 2131361794;
        public final static int abc_config_closeDialogWhenTouchOutside = 2131361793;
        public final static int abc_config_actionMenuItemAllCaps = 2131361792;
    }

    public final static class ColorIds {
        /**
         * The only color id in the file. ColorIds.colorPrimary yields 2131099648.
         */
        public final static int colorPrimary = 2131099648;
    }

    /**
     * Array ids. Many names start with "size" and differ only in the rest of the name, so callers
     * must copy the full field name to get the intended value.
     */
    public final static class ArrayIds {
        public final static int abbr_months = 2130903265;
        public final static int defaultLocales = 2130903290;
        public final static int sizemobile = 2130903274;
        public final static int sizecmtitertolit = 2130903281;
        /**
         * sizekgtotonnes is 2130903279, and sizetonnestokg further down is 2130903283. The two
         * constants are independent even though their names mirror each other.
         */
        public final static int sizekgtotonnes = 2130903279;
        public final static int sizelengthfeetm = 2130903285;
        public final static int sizelengthinchcmm = 2130903286;
        public final static int sizelengthmcmm = 2130903278;
        public final static int size = 2130903269;
        public final static int sizecm = 2130903271;
        public final static int sizemetresikiom = 2130903291;
        public final static int sizefeetinchcmm = 2130903275;
        public final static int sizesqrkmsqrft = 2130903266;
        /**
         * Not the same as sizemobile above. sizemobile is 2130903274 and sizecmobile is
         * 2130903280.
         */
        public final static int sizecmobile = 2130903280;
        public final static int sizekgfeet = 2130903272;
        public final static int sizemilestikim = 2130903284;
        public final static int sizemicrontonnes = 2130903270;
        public final static int sizemilligramtokilogram = 2130903273;
        /**
         * Differs from sizelengthmcmm by one trailing letter. This field is 2130903294 and that
         * one is 2130903278.
         */
        public final static int sizelengthmcm = 2130903294;
        public final static int sizecmficmbs = 2130903254;
        public final static int sizekilometersmiles = 2130903287;
        public final static int sizecmlengthfm = 2130903267;
        /**
         * sizekgtomilligram (2130903282) and sizemilligramtokilogram (2130903273) are separate
         * constants with unrelated values.
         */
        public final static int sizekgtomilligram = 2130903282;
        public final static int size1formonthyears = 2130903253;
        public final static int sizekmtokmh = 2130903268;
        public final static int sizesqrftsqrm = 2130903288;
        public final static int sizesqrmmsqrft = 2130903293;
        public final static int sizesqmfeetinchcm = 2130903292;
        public final static int sizetypesofsheetings = 2130903289;
        public final static int sizecmlengthtokm = 2130903277;
        public final static int sizecminchetofeetinch = 2130903276;
        public final static int sizetonnestokg = 2130903283;
    }

    /**
     * Drawable ids. This is the largest group after layouts. Several names are near-duplicates, so
     * take a name exactly as it appears here.
     */
    public final static class DrawableIds {
        public final static int switch_layerlist_footballlive = 2130838334;
        public final static int circle_blue = 2130838455;
        public final static int brandftp = 2130838435;
        public final static int header_title_source = 2130838393;
        public final static int add_item = 2130838209;
        public final static int mainhead_source = 2130838368;
        public final static int red_right = 2130838432;
        public final static int header_title_live_source = 2130838377;
        public final static int headtomeasure_source = 2130838375;
        public final static int linearlayoutround_footballlive = 2130838359;
        public final static int polygon = 2130838436;
        public final static int footballlive_scorecard_background = 2130838367;
        public final static int favourite_common = 2130838362;
        /**
         * Not the same id as replybuttons. replybutton is 2130838442 and replybuttons is
         * 2130838439.
         */
        public final static int replybutton = 2130838442;
        public final static int bodyone_source = 2130838417;
        public final static int auto_forwardingbutton = 2130838381;
        public final static int signal_a = 2130838382;
        public final static int alarma = 2130838425;
        public final static int stats = 2130838350;
        public final static int grey_right = 2130838451;
        public final static int switch_thumb = 2130838325;
        public final static int gridmode_footballlive = 2130838383;
        public final static int selector_row_layersactivity = 2130838390;
        public final static int thumbnail_women = 2130838320;
        public final static int vipmark = 2130838434;
        public final static int personnameicon = 2130838335;
        public final static int dress_scoreboard_color = 2130838354;
        public final static int selector_item = 2130838400;
        public final static int help = 2130838333;
        public final static int egypt_eagle_eng_btn = 2130838379;
        public final static int brandinternet = 2130838426;
        /**
         * The horse group has horse_a and horse_c through horse_i, plus horseb and horsec without
         * an underscore. There is no horse_b field, and horsec (2130838416) is a different id from
         * horse_c (2130838341).
         */
        public final static int horse_a = 2130838358;
        public final static int speedicon = 2130838453;
        public final static int exit_source = 2130838331;
        public final static int scorecard_nativelayer_live_source = 2130838427;
        public final static int horse_g = 2130838361;
        public final static int pam_production_source = 2130838421;
        public final static int scorecard_scroll_a_live_source = 2130838440;
        public final static int retail_source = 2130838437;
        public final static int scorecard_background_footballlive = 2130838398;
        public final static int replybuttons = 2130838439;
        public final static int browseitem = 2130838345;
        public final static int addapps = 2130838313;
        public final static int horseb = 2130838357;
        public final static int ei_logo = 2130838316;
        public final static int searchwithsubcategoryitem = 2130838441;
        public final static int reviews_mpequipment_source = 2130838414;
        public final static int body_live_source = 2130838324;
        public final static int branditoelcomnie = 2130838428;
        public final static int scorecard_scroll_b_live_source = 2130838413;
        public final static int scorecard_a_live_source = 2130838415;
        public final static int bronze_silver = 2130838386;
        public final static int syria_btn = 2130838211;
        public final static int most_viewers_source = 2130838447;
        public final static int balls_source = 2130838353;
        public final static int header_pannel_football = 2130838364;
        public final static int header_title_source_two = 2130838355;
        /**
         * notlike and like are separate ids, 2130838328 and 2130838397.
         */
        public final static int notlike = 2130838328;
        public final static int reminder_add = 2130838370;
        public final static int future_brand = 2130838348;
        public final static int brandsecondlogo = 2130838360;
        public final static int shadow_source = 2130838339;
        public final static int backfullpage = 2130838210;
        public final static int imagebackground = 2130838212;
        public final static int change_alerting_source = 2130838315;
        public final static int headtoeventtimefreeze = 2130838337;
        public final static int main_source = 2130838356;
        public final static int chart_source = 2130838395;
        public final static int reminder_clipboard = 2130838351;
        public final static int horsec = 2130838416;
        public final static int date_time_source = 2130838407;
        public final static int horse_c = 2130838341;
        public final static int ic_groen_caret_up_24 = 2130838208;
        public final static int smp_division_indicator = 2130838373;
        public final static int cssicon = 2130838420;
        public final static int ftp_source = 2130838429;
        public final static int next_source = 2130838408;
        public final static int chevron = 2130838403;
        public final static int exchangemarketpromo = 2130838424;
        public final static int footballlive_match_summary_background = 2130838438;
        public final static int alarmbutton = 2130838389;
        public final static int delete = 2130838431;
        /**
         * cancel_source and cancel_red_source are adjacent in value, 2130838422 and 2130838423,
         * but they remain separate constants.
         */
        public final static int cancel_source = 2130838422;
        /**
         * Spelled with an extra "i", this field is 2130838406. It is distinct from
         * favourite_source (2130838405) and favourite_common (2130838362).
         */
        public final static int faviourite_source = 2130838406;
        public final static int signal_b = 2130838449;
        public final static int announcements_source = 2130838317;
        public final static int pam_production_color_source = 2130838332;
        public final static int live_source = 2130838387;
        public final static int scorecard_scroll_c_live_source = 2130838448;
        public final static int livelayobgackicon = 2130838336;
        public final static int text_style = 2130838445;
        public final static int brandbig = 2130838213;
        public final static int applications = 2130838378;
        public final static int reminder_bell_notification = 2130838340;
        public final static int brand_text = 2130838318;
        public final static int installed = 2130838321;
        public final static int live_animation_source = 2130838376;
        public final static int header_home_source = 2130838365;
        public final static int horse_d = 2130838394;
        public final static int layers_source = 2130838347;
        public final static int setflag_source = 2130838374;
        public final static int like = 2130838397;
        public final static int notificationicon = 2130838410;
        public final static int moment_footballlive = 2130838433;
        public final static int calendar_source = 2130838388;
        public final static int chat_source = 2130838411;
        /**
         * The back drawables are four ids. backfullpage is 2130838210, backpress is 2130838352,
         * back is 2130838369 and back_source is 2130838391.
         */
        public final static int backpress = 2130838352;
        public final static int horse_f = 2130838372;
        public final static int competition_source = 2130838322;
        public final static int changes_source = 2130838326;
        public final static int back_source = 2130838391;
        public final static int notification_source = 2130838404;
        public final static int cancel_red_source = 2130838423;
        public final static int red_down = 2130838443;
        public final static int grey_down = 2130838366;
        public final static int downarrow = 2130838401;
        public final static int thumbnail_source = 2130838444;
        public final static int favourite_source = 2130838405;
        public final static int timeline_source = 2130838363;
        public final static int myaccount_source = 2130838418;
        public final static int scorecard_fadeto__live_source = 2130838327;
        public final static int socertrack = 2130838412;
        public final static int reminder_notification = 2130838344;
        public final static int photosupload = 2130838384;
        public final static int add_source = 2130838402;
        public final static int horse_e = 2130838380;
        public final static int balls_one_source = 2130838314;
        public final static int pam_match_summary_background = 2130838349;
        public final static int layer_aliveactivity = 2130838329;
        public final static int exchange_source = 2130838323;
        /**
         * notification, notification_source and notificationicon are three ids: 2130838399,
         * 2130838404 and 2130838410.
         */
        public final static int notification = 2130838399;
        public final static int bodyitemonelike = 2130838446;
        public final static int records = 2130838346;
        public final static int back = 2130838369;
        public final static int body_source = 2130838338;
        public final static int physical_vip = 2130838330;
        public final static int horse_h = 2130838371;
        public final static int reminder_alarm_notification = 2130838430;
        public final static int horse_i = 2130838452;
        public final static int brandmobile = 2130838419;
        public final static int settings_source = 2130838342;
        public final static int chat_live_source = 2130838454;
        public final static int photos = 2130838214;
        public final static int reminder_calendar = 2130838385;
        public final static int timeline_mainpage_match_source = 2130838319;
        public final static int select_source = 2130838343;
        public final static int selected_shape = 2130838396;
        public final static int scorecard_last_hsuuafsioslive_source = 2130838450;
        public final static int reminderclock_bingbonnotification_footballlive = 2130838409;
        public final static int moreon = 2130838215;
        public final static int timeline_nav_source = 2130838392;
    }

    /**
     * Animation ids, with values from 2130968603 to 2130968620. Paired names hold separate values,
     * for example abc_popup_enter is 2130968606 and abc_popup_exit is 2130968605.
     */
    public final static class AnimIds {
        /**
         * bottom_top and bottom_down are separate ids, 2130968619 and 2130968618.
         */
        public final static int bottom_top = 2130968619;
        public final static int abc_popup_exit = 2130968605;
        public final static int abc_fade_out = 2130968604;
        public final static int abc_slide_in_bottom = 2130968607;
        public final static int bottom_down = 2130968618;
        /**
         * grow (2130968616) and grow_from_bottom (2130968620) are different constants, as are
         * enter_from_top (2130968615) and exit_to_top (2130968617).
         */
        public final static int grow = 2130968616;
        public final static int abc_slide_out_top = 2130968608;
        public final static int enter_from_top = 2130968615;
        public final static int abc_fade_in = 2130968603;
        public final static int exit_to_top = 2130968617;
        public final static int abc_popup_enter = 2130968606;
        public final static int grow_from_bottom = 2130968620;
    }

    /**
     * Style ids. The names use underscores as separators and must be referenced exactly as
     * declared.
     */
    public final static class StyleIds {
        public final static int Widget_Button_Toggle = 2131230720;
        public final static int Widget_Compat_NotificationActionText = 2131230724;
        /**
         * The PopupMenu text styles come in Light and non-Light forms. Light Large is 2131230729
         * and Light Small is 2131230723, while the non-Light Small is 2131230725.
         */
        public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131230729;
        public final static int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131230725;
        public final static int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131230726;
        public final static int Theme_SampleToolbar_Overlay = 2131230731;
        public final static int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131230723;
        public final static int TextAppearance_AppCompat_Widget_Switch = 2131230722;
        public final static int Widget_AppCompat_Light_ActionBar_TabText = 2131230727;
        /**
         * The notification action styles are a pair with separate ids. Container is 2131230732 and
         * Text is 2131230724.
         */
        public final static int Widget_Compat_NotificationActionContainer = 2131230732;
        public final static int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131230728;
        public final static int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131230730;
        public final static int Widget_AppCompat_Toolbar = 2131230721;
    }
}
