/*
 * Maps each XML resource name to a constant Android resource ID sharing the high bits 0x7f14, with
 * the names in ASCII sort order; the class holds only compile-time int constants, which javac
 * inlines into callers.
 */
package com.lanlatra.statistics_lib;

public final class R$xml {
  /**
   * Indices here start at 0x0003 rather than 0x0000 and jump from 0x000a to 0x000c after
   * image_selector_file_paths, so the values are not contiguous and no ID should be derived by
   * adding an offset to another.
   */
  public static final int app_update_file=0x7f140003;
  public static final int bd_file_paths=0x7f140004;
  public static final int chuanshanjia_file_paths=0x7f140005;
  public static final int csh_file_paths=0x7f140006;
  public static final int file_paths=0x7f140007;
  public static final int file_paths_share_img=0x7f140008;
  public static final int gdt_file_path=0x7f140009;
  public static final int image_selector_file_paths=0x7f14000a;
  public static final int mb_provider_paths=0x7f14000c;
  public static final int mq_file_paths=0x7f14000d;
  public static final int network_config=0x7f14000e;
  public static final int network_security_config=0x7f14000f;
  public static final int pangle_file_paths=0x7f140010;
  public static final int skin_blue=0x7f140011;
  public static final int skin_cyan=0x7f140012;
  public static final int skin_default=0x7f140013;
  public static final int skin_orange=0x7f140014;
  public static final int skin_purple=0x7f140015;
  public static final int skin_red=0x7f140016;
  public static final int skin_style_default_list_edit_checkor=0x7f140017;
  public static final int standalone_badge=0x7f140018;
  public static final int standalone_badge_gravity_bottom_end=0x7f140019;
  public static final int standalone_badge_gravity_bottom_start=0x7f14001a;
  public static final int standalone_badge_gravity_top_start=0x7f14001b;
  public static final int standalone_badge_offset=0x7f14001c;
  public static final int td_file_paths=0x7f14001d;
  public static final int tt_file_paths=0x7f14001e;
}
