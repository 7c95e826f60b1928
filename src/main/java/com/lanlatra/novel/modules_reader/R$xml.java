/*
 * Maps each of the module's XML resources to an integer identifier held as a compile-time
 * constant, with no state or behaviour. Entries run in name order from 2132017152 to 2132017182,
 * one apart except at a single break.
 */
package com.lanlatra.novel.modules_reader;

public final class R$xml {
  public static final int anythink_bk_gdt_file_path = 2132017152;

  public static final int anythink_bk_tt_file_path = 2132017153;

  public static final int anythink_file_paths = 2132017154;

  public static final int app_update_file = 2132017155;

  public static final int bd_file_paths = 2132017156;

  public static final int chuanshanjia_file_paths = 2132017157;

  public static final int csh_file_paths = 2132017158;

  public static final int file_paths = 2132017159;

  public static final int file_paths_share_img = 2132017160;

  public static final int gdt_file_path = 2132017161;

  /**
   * The value jumps by two from gdt_file_path's 2132017161 to 2132017163, and no field here holds
   * 2132017162. So unlike the mipmap class, a value here cannot be derived from an entry's
   * position.
   */
  public static final int ksad_file_paths = 2132017163;

  public static final int mb_provider_paths = 2132017164;

  public static final int mq_file_paths = 2132017165;

  public static final int network_config = 2132017166;

  public static final int network_security_config = 2132017167;

  public static final int pangle_file_paths = 2132017168;

  public static final int skin_blue = 2132017169;

  public static final int skin_cyan = 2132017170;

  public static final int skin_default = 2132017171;

  public static final int skin_orange = 2132017172;

  public static final int skin_purple = 2132017173;

  public static final int skin_red = 2132017174;

  public static final int skin_style_default_list_edit_checkor = 2132017175;

  public static final int standalone_badge = 2132017176;

  public static final int standalone_badge_gravity_bottom_end = 2132017177;

  public static final int standalone_badge_gravity_bottom_start = 2132017178;

  public static final int standalone_badge_gravity_top_start = 2132017179;

  public static final int standalone_badge_offset = 2132017180;

  public static final int td_file_paths = 2132017181;

  public static final int tt_file_paths = 2132017182;
}
