package com.dorrevan.android.funnydotsabc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int button_pic5=0x7f020000;
        public static final int button_pic6=0x7f020001;
        public static final int button_puz1=0x7f020002;
        public static final int button_puz3=0x7f020003;
        public static final int color_active_button=0x7f020004;
        public static final int color_button=0x7f020005;
        public static final int color_nonfocus_button=0x7f020006;
        public static final int colorpick=0x7f020007;
        public static final int eraser_active_button=0x7f020008;
        public static final int eraser_button=0x7f020009;
        public static final int eraser_nonfocus_button=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int illustr_active_button=0x7f02000c;
        public static final int illustr_button=0x7f02000d;
        public static final int illustr_pressed_button=0x7f02000e;
        public static final int n1=0x7f02000f;
        public static final int n10=0x7f020010;
        public static final int n11=0x7f020011;
        public static final int n12=0x7f020012;
        public static final int n13=0x7f020013;
        public static final int n14=0x7f020014;
        public static final int n15=0x7f020015;
        public static final int n16=0x7f020016;
        public static final int n17=0x7f020017;
        public static final int n18=0x7f020018;
        public static final int n19=0x7f020019;
        public static final int n2=0x7f02001a;
        public static final int n20=0x7f02001b;
        public static final int n21=0x7f02001c;
        public static final int n22=0x7f02001d;
        public static final int n23=0x7f02001e;
        public static final int n24=0x7f02001f;
        public static final int n25=0x7f020020;
        public static final int n26=0x7f020021;
        public static final int n3=0x7f020022;
        public static final int n4=0x7f020023;
        public static final int n5=0x7f020024;
        public static final int n6=0x7f020025;
        public static final int n7=0x7f020026;
        public static final int n8=0x7f020027;
        public static final int n9=0x7f020028;
        public static final int next_active_button=0x7f020029;
        public static final int next_button=0x7f02002a;
        public static final int p1=0x7f02002b;
        public static final int p10=0x7f02002c;
        public static final int p11=0x7f02002d;
        public static final int p12=0x7f02002e;
        public static final int p13=0x7f02002f;
        public static final int p14=0x7f020030;
        public static final int p15=0x7f020031;
        public static final int p16=0x7f020032;
        public static final int p17=0x7f020033;
        public static final int p18=0x7f020034;
        public static final int p19=0x7f020035;
        public static final int p2=0x7f020036;
        public static final int p20=0x7f020037;
        public static final int p21=0x7f020038;
        public static final int p22=0x7f020039;
        public static final int p23=0x7f02003a;
        public static final int p24=0x7f02003b;
        public static final int p25=0x7f02003c;
        public static final int p26=0x7f02003d;
        public static final int p3=0x7f02003e;
        public static final int p4=0x7f02003f;
        public static final int p5=0x7f020040;
        public static final int p6=0x7f020041;
        public static final int p7=0x7f020042;
        public static final int p8=0x7f020043;
        public static final int p9=0x7f020044;
        public static final int pressed_button=0x7f020045;
        public static final int prev_button=0x7f020046;
        public static final int previous_active_button=0x7f020047;
        public static final int speaker_blue_button=0x7f020048;
        public static final int speaker_gray_button=0x7f020049;
        public static final int speaker_red_button=0x7f02004a;
    }
    public static final class id {
        public static final int adView=0x7f07000c;
        public static final int colorPickImage=0x7f070001;
        public static final int colorpick_root=0x7f070000;
        public static final int drawBtn=0x7f07000e;
        public static final int draw_save=0x7f07000f;
        public static final int draw_send=0x7f070011;
        public static final int draw_share=0x7f070010;
        public static final int drawingActivityLayout=0x7f070002;
        public static final int drawingSurface=0x7f070009;
        public static final int drawmenu=0x7f070003;
        public static final int eraserBtn=0x7f070006;
        public static final int illustrBtn=0x7f07000b;
        public static final int illustrView=0x7f07000a;
        public static final int mainGridView=0x7f07000d;
        public static final int nextBtn=0x7f070008;
        public static final int pickColorBtn=0x7f070005;
        public static final int prevBtn=0x7f070004;
        public static final int speakerBtn=0x7f070007;
    }
    public static final class layout {
        public static final int colorpick_dialog=0x7f030000;
        public static final int drawing_activity=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class menu {
        public static final int drawing_menu=0x7f060000;
    }
    public static final class raw {
        public static final int a=0x7f040000;
        public static final int let01=0x7f040001;
        public static final int let02=0x7f040002;
        public static final int let03=0x7f040003;
        public static final int let04=0x7f040004;
        public static final int let05=0x7f040005;
        public static final int let06=0x7f040006;
        public static final int let07=0x7f040007;
        public static final int let08=0x7f040008;
        public static final int let09=0x7f040009;
        public static final int let10=0x7f04000a;
        public static final int let11=0x7f04000b;
        public static final int let12=0x7f04000c;
        public static final int let13=0x7f04000d;
        public static final int let14=0x7f04000e;
        public static final int let15=0x7f04000f;
        public static final int let16=0x7f040010;
        public static final int let17=0x7f040011;
        public static final int let18=0x7f040012;
        public static final int let19=0x7f040013;
        public static final int let20=0x7f040014;
        public static final int let21=0x7f040015;
        public static final int let22=0x7f040016;
        public static final int let23=0x7f040017;
        public static final int let24=0x7f040018;
        public static final int let25=0x7f040019;
        public static final int let26=0x7f04001a;
        public static final int w01=0x7f04001b;
        public static final int w02=0x7f04001c;
        public static final int w03=0x7f04001d;
        public static final int w04=0x7f04001e;
        public static final int w05=0x7f04001f;
        public static final int w06=0x7f040020;
        public static final int w07=0x7f040021;
        public static final int w08=0x7f040022;
        public static final int w09=0x7f040023;
        public static final int w10=0x7f040024;
        public static final int w11=0x7f040025;
        public static final int w12=0x7f040026;
        public static final int w13=0x7f040027;
        public static final int w14=0x7f040028;
        public static final int w15=0x7f040029;
        public static final int w16=0x7f04002a;
        public static final int w17=0x7f04002b;
        public static final int w18=0x7f04002c;
        public static final int w19=0x7f04002d;
        public static final int w20=0x7f04002e;
        public static final int w21=0x7f04002f;
        public static final int w22=0x7f040030;
        public static final int w23=0x7f040031;
        public static final int w24=0x7f040032;
        public static final int w25=0x7f040033;
        public static final int w26=0x7f040034;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int draw_save=0x7f050001;
        public static final int draw_send=0x7f050003;
        public static final int draw_share=0x7f050002;
        public static final int draw_surf_err_save=0x7f050005;
        public static final int draw_surf_save_ok=0x7f050006;
        public static final int draw_surf_share_title=0x7f050004;
        public static final int market_not_found=0x7f050007;
    }
}
