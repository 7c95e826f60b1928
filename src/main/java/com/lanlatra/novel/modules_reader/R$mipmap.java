/*
 * Holds the integer identifiers of the module's mipmap image resources as named compile-time
 * constants, for lookup through the Android resource system. There is no state and no behaviour.
 * 160 public static final fields run in name order from 2131623936 to 2131624095, each exactly one
 * above the previous one. So an entry's value equals the first value plus its zero-based position
 * in the list.
 */
package com.lanlatra.novel.modules_reader;

/**
 * The class is final and holds only static constants, so an instance would carry nothing. Each
 * field is a constant expression, so javac copies its value into any class that reads it. Changing
 * a number here therefore does not reach callers that were compiled earlier until they are
 * rebuilt.
 */
public final class R$mipmap {
  /**
   * This is the first and lowest value, and each later entry is this plus its position. For
   * example, fl_about sits at position 27, giving 2131623936 + 27 = 2131623963.
   */
  public static final int bg_add_find_book_top = 2131623936;

  public static final int bg_index_bookshelf_empty = 2131623937;

  public static final int bg_index_bookstore_child_banner_1 = 2131623938;

  public static final int bg_index_bookstore_child_banner_2 = 2131623939;

  public static final int bg_index_bookstore_child_banner_3 = 2131623940;

  public static final int bg_popularize_bg = 2131623941;

  public static final int bg_popularize_bg_screen = 2131623942;

  public static final int bg_popularize_invite = 2131623943;

  public static final int bg_popularize_top = 2131623944;

  public static final int bg_popularize_top1 = 2131623945;

  /**
   * Names are sorted as strings, so top10 falls between top1 and top2. Its value 2131623946 is one
   * above top1's 2131623945 and one below top2's 2131623947.
   */
  public static final int bg_popularize_top10 = 2131623946;

  public static final int bg_popularize_top2 = 2131623947;

  public static final int bg_popularize_top_content_bg = 2131623948;

  public static final int bg_popularize_top_content_bg2 = 2131623949;

  public static final int bg_popularize_top_content_bg_screen = 2131623950;

  public static final int bg_popularize_top_content_title_1 = 2131623951;

  public static final int bg_popularize_top_content_title_2 = 2131623952;

  public static final int bg_popularize_top_decorate1 = 2131623953;

  public static final int bg_popularize_top_decorate2 = 2131623954;

  public static final int bg_popularize_top_decorate2_2 = 2131623955;

  public static final int bg_popularize_top_decorate3 = 2131623956;

  public static final int bg_popularize_top_decorate3_2 = 2131623957;

  public static final int bg_popularize_write_bg = 2131623958;

  public static final int bg_read_first_cover_frame = 2131623959;

  public static final int bg_read_first_cover_frame_hor = 2131623960;

  public static final int bg_reading_preferences_gender = 2131623961;

  public static final int bg_receive_gold_dialog = 2131623962;

  public static final int fl_about = 2131623963;

  public static final int fl_feedback_findbook = 2131623964;

  public static final int fl_help_feedback = 2131623965;

  public static final int fl_reading_pref = 2131623966;

  public static final int fl_skin_change = 2131623967;

  public static final int ic_ad_watch_task_1 = 2131623968;

  public static final int ic_ad_watch_task_2 = 2131623969;

  public static final int ic_ad_watch_task_3 = 2131623970;

  public static final int ic_ad_watch_task_4 = 2131623971;

  public static final int ic_ad_watch_task_5 = 2131623972;

  public static final int ic_ad_watch_task_6 = 2131623973;

  public static final int ic_ad_watch_task_7 = 2131623974;

  public static final int ic_ad_watch_task_8 = 2131623975;

  /**
   * After task_8 the numbering splits into 9_1, 9_2, 9_3 and 9_close, four ids from 2131623976 to
   * 2131623979. No plain ic_ad_watch_task_9 field is declared, so a name built from the task
   * number 9 needs one of these suffixes.
   */
  public static final int ic_ad_watch_task_9_1 = 2131623976;

  public static final int ic_ad_watch_task_9_2 = 2131623977;

  public static final int ic_ad_watch_task_9_3 = 2131623978;

  public static final int ic_ad_watch_task_9_close = 2131623979;

  public static final int ic_arrow_back_common = 2131623980;

  public static final int ic_back_comic_classify = 2131623981;

  public static final int ic_backpress_default_arrow = 2131623982;

  public static final int ic_backpress_default_arrow2 = 2131623983;

  public static final int ic_backpress_night_arrow = 2131623984;

  public static final int ic_book_comment_write = 2131623985;

  public static final int ic_book_detail_menu_share = 2131623986;

  public static final int ic_book_store_filter = 2131623987;

  public static final int ic_bookshelf_menu_bookshelf_mod_grid = 2131623988;

  public static final int ic_bookshelf_menu_bookshelf_mod_list = 2131623989;

  public static final int ic_bookshelf_menu_download = 2131623990;

  public static final int ic_bookshelf_menu_his = 2131623991;

  public static final int ic_bookshelf_menu_his2 = 2131623992;

  public static final int ic_bookshelf_menu_manage = 2131623993;

  public static final int ic_bookshelf_menu_over = 2131623994;

  public static final int ic_circle_publish = 2131623995;

  /**
   * Tags 1 to 5 take 2131623996 to 2131624000, so tag n is 2131623995 + n.
   * ic_circle_top_title_tag_flag follows directly at 2131624001.
   */
  public static final int ic_circle_top_title_tag_1 = 2131623996;

  public static final int ic_circle_top_title_tag_2 = 2131623997;

  public static final int ic_circle_top_title_tag_3 = 2131623998;

  public static final int ic_circle_top_title_tag_4 = 2131623999;

  public static final int ic_circle_top_title_tag_5 = 2131624000;

  public static final int ic_circle_top_title_tag_flag = 2131624001;

  public static final int ic_classify_tag_menu = 2131624002;

  public static final int ic_common_delete_manage_checked = 2131624003;

  public static final int ic_empty_tip = 2131624004;

  public static final int ic_empty_tip_error = 2131624005;

  public static final int ic_et_clear = 2131624006;

  public static final int ic_gender_famale = 2131624007;

  public static final int ic_gender_famale_normal = 2131624008;

  public static final int ic_gender_male = 2131624009;

  public static final int ic_gender_male_normal = 2131624010;

  public static final int ic_gender_switch = 2131624011;

  public static final int ic_gender_switch2 = 2131624012;

  public static final int ic_index_banner_arrow_right = 2131624013;

  public static final int ic_index_banner_history = 2131624014;

  public static final int ic_index_bookshelf_list_chapter = 2131624015;

  public static final int ic_index_bookstore_more = 2131624016;

  public static final int ic_index_bookstore_recomment_star = 2131624017;

  public static final int ic_index_bookstore_search = 2131624018;

  /**
   * In name order the checked form precedes the normal form, giving 2131624019 and 2131624020, so
   * the two states of this icon are adjacent ids.
   */
  public static final int ic_index_bottom_nav_welfare_checked = 2131624019;

  public static final int ic_index_bottom_nav_welfare_normal = 2131624020;

  public static final int ic_index_list_adv_close = 2131624021;

  public static final int ic_index_me_download = 2131624022;

  public static final int ic_index_me_feedback_findbbook = 2131624023;

  public static final int ic_index_me_head_img_edit = 2131624024;

  public static final int ic_index_me_help_feedback = 2131624025;

  public static final int ic_index_me_intro_friend = 2131624026;

  public static final int ic_index_me_my_setting = 2131624027;

  public static final int ic_index_me_night_mod = 2131624028;

  public static final int ic_index_me_notify_msg = 2131624029;

  public static final int ic_index_me_read_gender = 2131624030;

  public static final int ic_index_me_read_his = 2131624031;

  public static final int ic_index_me_skin_change = 2131624032;

  public static final int ic_index_me_task = 2131624033;

  public static final int ic_index_multi_menu = 2131624034;

  public static final int ic_index_search = 2131624035;

  public static final int ic_launcher = 2131624036;

  public static final int ic_loadend_line = 2131624037;

  public static final int ic_more_down = 2131624038;

  public static final int ic_popularize_big_title = 2131624039;

  public static final int ic_popularize_content_bg_1 = 2131624040;

  public static final int ic_popularize_content_bg_2 = 2131624041;

  public static final int ic_popularize_left = 2131624042;

  public static final int ic_popularize_record = 2131624043;

  public static final int ic_popularize_title1 = 2131624044;

  public static final int ic_popularize_title2 = 2131624045;

  public static final int ic_random_btn = 2131624046;

  public static final int ic_read_bgcolor_checked = 2131624047;

  public static final int ic_read_bookmark_trash = 2131624048;

  /**
   * "selected" sorts before "unselected", so the two auto-brightness states are adjacent at
   * 2131624049 and 2131624050. The plain brightness icons follow at 2131624051 and 2131624052.
   */
  public static final int ic_read_bottom_menu_auto_brightness_selected = 2131624049;

  public static final int ic_read_bottom_menu_auto_brightness_unselected = 2131624050;

  public static final int ic_read_bottom_menu_brightness = 2131624051;

  public static final int ic_read_bottom_menu_brightness_light = 2131624052;

  public static final int ic_read_chapter_unlock_img = 2131624053;

  public static final int ic_read_top_menu_listener = 2131624054;

  public static final int ic_read_top_menu_refresh = 2131624055;

  public static final int ic_read_top_multi_menu = 2131624056;

  public static final int ic_reader_catelog_chapter_selected = 2131624057;

  public static final int ic_reader_listen_close = 2131624058;

  public static final int ic_reader_making_money_gray = 2131624059;

  /**
   * Eight variants are sorted by suffix: gray, hy, night, night2, pink, pink_new, yello and
   * yello2. They hold the consecutive values 2131624059 through 2131624066.
   */
  public static final int ic_reader_making_money_hy = 2131624060;

  public static final int ic_reader_making_money_night = 2131624061;

  public static final int ic_reader_making_money_night2 = 2131624062;

  public static final int ic_reader_making_money_pink = 2131624063;

  public static final int ic_reader_making_money_pink_new = 2131624064;

  public static final int ic_reader_making_money_yello = 2131624065;

  public static final int ic_reader_making_money_yello2 = 2131624066;

  public static final int ic_reader_popup_menu_detail = 2131624067;

  public static final int ic_reader_popup_menu_listen = 2131624068;

  public static final int ic_reader_popup_menu_share = 2131624069;

  public static final int ic_reading_preferer_boys = 2131624070;

  public static final int ic_reading_preferer_checked = 2131624071;

  public static final int ic_reading_preferer_checked_boys = 2131624072;

  public static final int ic_reading_preferer_girl = 2131624073;

  public static final int ic_reading_preferer_unchecked = 2131624074;

  public static final int ic_right_arrow_gray = 2131624075;

  public static final int ic_right_arrow_gray2 = 2131624076;

  public static final int ic_signin_cup = 2131624077;

  public static final int ic_signin_give = 2131624078;

  public static final int ic_signin_gold = 2131624079;

  /**
   * All three backgrounds (2131624080 to 2131624082) come before all three foregrounds (2131624083
   * to 2131624085). Each foreground is therefore exactly 3 above its background, for example
   * ic_star_background1 2131624081 + 3 = ic_star_foreground1 2131624084.
   */
  public static final int ic_star_background = 2131624080;

  public static final int ic_star_background1 = 2131624081;

  public static final int ic_star_background2 = 2131624082;

  public static final int ic_star_foreground = 2131624083;

  public static final int ic_star_foreground1 = 2131624084;

  public static final int ic_star_foreground2 = 2131624085;

  public static final int ic_toast_succ = 2131624086;

  public static final int ic_user_login_phone = 2131624087;

  public static final int ic_user_login_pwd = 2131624088;

  public static final int ic_welfare_task_reward_gold = 2131624089;

  public static final int id_themes_menu_tag_add = 2131624090;

  public static final int id_themes_menu_tag_close = 2131624091;

  public static final int item_index_bookstore_recommend_list_inner1 = 2131624092;

  public static final int item_index_bookstore_recommend_list_inner11 = 2131624093;

  public static final int live_loading = 2131624094;

  /**
   * This is the last and highest value, and 2131624095 = 2131623936 + 159 confirms 160 entries
   * with no gaps in this class.
   */
  public static final int live_loading_cancel = 2131624095;
}
