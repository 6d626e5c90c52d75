package it.indicam.mercurius;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorAccent=0x7f050035;
    public static int colorPrimary=0x7f050036;
    public static int colorPrimaryDark=0x7f050037;
    public static int gray=0x7f05007e;
    public static int green=0x7f05007f;
    public static int green_alpha50=0x7f050080;
    public static int ic_launcher_background=0x7f050083;
    public static int navigation_selector=0x7f050312;
  }

  public static final class drawable {
    private drawable() {}

    public static int avatar=0x7f070078;
    public static int back=0x7f07007b;
    public static int camera=0x7f070085;
    public static int close=0x7f070086;
    public static int document=0x7f0700a3;
    public static int folder=0x7f0700a4;
    public static int hud_failure=0x7f0700a7;
    public static int hud_success=0x7f0700a8;
    public static int ic_launcher_background=0x7f0700b4;
    public static int ic_launcher_foreground=0x7f0700b5;
    public static int ic_stat_onesignal_default=0x7f0700c0;
    public static int progresshud=0x7f07010c;
    public static int share=0x7f07010f;
    public static int splash_logo=0x7f070110;
    public static int tab_chat=0x7f070111;
    public static int tab_contacts=0x7f070112;
    public static int tab_documents=0x7f070113;
  }

  public static final class font {
    private font() {}

    public static int lato_bold=0x7f080000;
    public static int lato_light=0x7f080001;
    public static int lato_regular=0x7f080002;
  }

  public static final class id {
    private id() {}

    public static int bottomContainer=0x7f090064;
    public static int bottomNavigation=0x7f090065;
    public static int buttonBack=0x7f090070;
    public static int buttonChangePassword=0x7f090071;
    public static int buttonClose=0x7f090072;
    public static int buttonContinue=0x7f090073;
    public static int buttonForgotPassword=0x7f090074;
    public static int buttonLogin=0x7f090075;
    public static int buttonShare=0x7f090077;
    public static int chat=0x7f090085;
    public static int contacts=0x7f090095;
    public static int divider=0x7f0900c2;
    public static int documents=0x7f0900c3;
    public static int etEmail=0x7f0900dd;
    public static int etPassword=0x7f0900de;
    public static int etPasswordConfirm=0x7f0900df;
    public static int imageView=0x7f09010d;
    public static int input=0x7f090112;
    public static int messagesList=0x7f090147;
    public static int onlineIndicator=0x7f09017f;
    public static int pdfView=0x7f09019f;
    public static int progressBar=0x7f0901a8;
    public static int recyclerView=0x7f0901ae;
    public static int scrollView=0x7f0901c1;
    public static int searchView=0x7f0901c3;
    public static int swipeRefreshLayout=0x7f0901fc;
    public static int switchAgreement=0x7f0901fd;
    public static int toolbar=0x7f090221;
    public static int toolbar_back=0x7f090222;
    public static int toolbar_close=0x7f090223;
    public static int toolbar_search=0x7f090224;
    public static int toolbar_title=0x7f090225;
    public static int tvChangePassword=0x7f090234;
    public static int tvDeleteAccount=0x7f090235;
    public static int tvFooter=0x7f090236;
    public static int tvHeader=0x7f090237;
    public static int tvLogout=0x7f090238;
    public static int tvPrivacyPolicy=0x7f090239;
    public static int tvSupport=0x7f09023a;
    public static int tvTitle=0x7f09023b;
    public static int tvVersion=0x7f09023c;
    public static int tvWebsite=0x7f09023d;
    public static int viewPager=0x7f090244;
    public static int webView=0x7f09024e;
  }

  public static final class layout {
    private layout() {}

    public static int activity_change_password=0x7f0c001c;
    public static int activity_folder=0x7f0c001d;
    public static int activity_login=0x7f0c001e;
    public static int activity_main=0x7f0c001f;
    public static int activity_pdf=0x7f0c0020;
    public static int activity_privacy_policy=0x7f0c0021;
    public static int activity_splash=0x7f0c0022;
    public static int fragment_chat=0x7f0c0035;
    public static int fragment_contacts=0x7f0c0036;
    public static int fragment_documents=0x7f0c0037;
    public static int item_custom_incoming_text_message=0x7f0c003a;
    public static int item_custom_outcoming_text_message=0x7f0c003b;
    public static int toolbar_back=0x7f0c0089;
    public static int toolbar_close=0x7f0c008a;
    public static int toolbar_searchview=0x7f0c008b;
    public static int toolbar_share=0x7f0c008c;
    public static int toolbar_title=0x7f0c008d;
    public static int view_document=0x7f0c008e;
    public static int view_folder=0x7f0c008f;
    public static int view_progresshud=0x7f0c0091;
  }

  public static final class menu {
    private menu() {}

    public static int main=0x7f0e0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0f0000;
    public static int ic_launcher_foreground=0x7f0f0001;
    public static int ic_launcher_round=0x7f0f0002;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f12001c;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f12002f;
    public static int default_web_client_id=0x7f120043;
    public static int firebase_database_url=0x7f12004d;
    public static int gcm_defaultSenderId=0x7f12004f;
    public static int google_api_key=0x7f120050;
    public static int google_app_id=0x7f120051;
    public static int google_crash_reporting_api_key=0x7f120052;
    public static int google_storage_bucket=0x7f120053;
    public static int project_id=0x7f1200c9;
  }

  public static final class style {
    private style() {}

    public static int AppTheme=0x7f13000b;
    public static int AppTheme_Toolbar=0x7f13000c;
    public static int SearchViewStyle=0x7f130160;
  }

  public static final class xml {
    private xml() {}

    public static int fileprovider=0x7f150000;
  }
}
