/*
 * Shows a privacy agreement once, when the splash ends on the first launch, and then opens the
 * game activity. onSplashStop reads an "isFirstStart" flag from the private "base" preferences.
 * When the flag is true, a dialog with two buttons appears: accepting stores false and starts the
 * game, and refusing kills the process. Every later launch skips the dialog and goes straight to
 * startGame.
 */
package com.calmenia.starwar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import com.chuanglongxiaomi.GameSplashActivity;
import com.qk.game.MainActivity;

public class SplashActivity extends GameSplashActivity {

    /**
     * Set again on every onSplashStop call and only read in that call, so it holds no state
     * between launches.
     */
    boolean firstStart;
    
    @Override
    public void onSplashStop() {
        // The flag defaults to true when it is absent, so a fresh install or cleared app data
        // shows the dialog again.
        SharedPreferences setting = getSharedPreferences("base", MODE_PRIVATE);
        firstStart = setting.getBoolean("isFirstStart", true);
        if (firstStart) {//判断是不是首次进入，
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("隐私协议");
            dialog.setMessage("《星空之战》游戏隐私政策\n" +
                    "最新更新时间:2022年3月10日\n" +
                    "最近生效时间:2022年3月10日\n" +
                    "本协议约定示例游戏工作室（以下简称“示例游戏”）与用户之间关于“星空之战”游戏软件服务（以下简称“服务“）的权利义务。“用户”是指注册、登录、使用本服务的个人。\n" +
                    "本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。但本应用将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新本隐私权政策。您在同意本应用服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本应用服务使用协议不可分割的一部分。\n" +
                    "在您使用本游戏产品服务的过程中，我们会按照如下方式收集您在使用服务时主动提供的或因为使用服务而产生的信息，用以向您提供、优化我们的服务以及保障您的账号安全：\n" +
                    "1.适用范围\n" +
                    "(a)当您使用本游戏产品服务时，我们会收集您的游戏日志信息，例如登录日志、物品日志、操作信息、游戏对局信息、交友信息等，以便您能够正常使用游戏的各类相关的功能和场景，同时用于客服投诉处理及游戏安全和漏洞的处理分析。为确保您游戏体验的一致性和稳定性，我们可能把前述信息同步至该游戏后续版本。\n" +
                    "(b)在您使用本应用时，本应用会在您同意协议后接收并记录您信息，包括您的IP地址、您的MAC地址、设备ID，用于标识为星空之战的用户；为保障您正常使用我们的服务，维护游戏基础功能的正常运行，根据您的设备终端和网络状态优化本游戏产品性能，提升您的游戏体验并保障您的账号安全，我们会收集您的设备名称、设备类型、设备型号和版本、操作系统、系统属性、IP地址、运营商信息、Wi-Fi状态/参数，设备识别符（如IMEI（仅Android 10以下版本设备）、IMSI（仅Android 10以下版本设备）、MAC地址、Android ID（仅Android端）、IDFA（仅iOS端）、IDFV（仅iOS端）、硬件序列号）、应用ID、网络类型信息,SDK unity会记录您的Android ID用于本应用使用插件所提供的功能，保障您的正常使用。\n" +
                    "(c)当您使用消费功能时，我们会收集您的充值记录、消费记录等信息，以便提供服务并允许您查询您的交易记录，同时尽最大程度保护您的虚拟物品安全。充值记录、消费记录属于敏感个人信息，收集上述信息为实现消费功能所必须，否则将无法完成交易。\n" +
                    "(d)为保障您的游戏环境和设备安全，营造公平、健康及安全的游戏环境，我们会收集您的设备和游戏识别信息，例如设备标识符、硬件及操作系统信息、已安装应用列表、传感器信息（包括加速度传感器、重力传感器）、进程及游戏崩溃记录、游戏总体使用情况、游戏渠道来源等信息，以用于打击破坏游戏公平环境或干扰、破坏游戏服务正常进行的行为（如用于检测盗版、扫描外挂、防止作弊、防止外部恶意攻击等）\n" +
                    "(e)当您在游戏中通过文字、图片、语音或其他多媒体文件与其他方式与其他玩家进行互动，我们可能会收集并保存您发送的上述信息内容用于过滤色情、暴力、政治、辱骂、恶意广告等不当内容，以此净化游戏环境，维护健康的上网环境。\n" +
                    "(f)我们可能在您主动提供的情况下，收集您的手机号码，用于您所参与活动的结果通知及活动奖励发放、游戏故障的报告、以及您所咨询事宜的反馈与沟通，或经您单独同意向您推送信息、开通运营商相关权益。\n" +
                    "如果您联系我们的客服，我们可能需要您提供必要的个人信息进行身份验证，以保证您的账号安全。为根据您的诉求提供服务，经过您的授权，人工客服人员需要在您授权范围内查询或核验您的相关信息，我们将尽可能采取技术和管理措施保障您的信息安全和保密，并在必要范围内进行使用。我们可能还会保存您的联系方式（您使用的或主动提供的手机号码、微信号、QQ号或其他联系方式）、您与我们的通信记录和内容，以及其他必要信息，以便为您提供和记录客户服务，具体以您实际授权和提供的信息为准。\n" +
                    "您了解并同意，以下信息不适用本隐私权政策：\n" +
                    "(a)您在使用本应用平台提供的搜索服务时输入的关键字信息；\n" +
                    "(b)本应用收集到的您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；\n" +
                    "(c)违反法律规定或违反本应用规则行为及本应用已对您采取的措施。\n" +
                    "2.信息使用\n" +
                    "(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n" +
                    "(b)本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。\n" +
                    "3.信息披露\n" +
                    "在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n" +
                    "(a)经您事先同意，向第三方披露；\n" +
                    "(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n" +
                    "(c)根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                    "(d)如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；\n" +
                    "(e)如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n" +
                    "(f)在本应用平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，本应用有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n" +
                    "(g)其它本应用根据法律、法规或者网站政策认为合适的披露。\n" +
                    "4.信息存储和交换\n" +
                    "本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本应用收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" +
                    "5.Cookie的使用\n" +
                    "(a)在您未拒绝接受cookies的情况下，本应用会在您的计算机上设定或取用cookies，以便您能登录或使用依赖于cookies的本应用平台服务或功能。\n" +
                    "(b)您有权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookies。但如果您选择拒绝接受cookies，则您可能无法登录或使用依赖于cookies的本应用网络服务或功能。\n" +
                    "(c)通过本应用所设cookies所取得的有关信息，将适用本政策。\n" +
                    "6.信息安全\n" +
                    "(a)本应用帐号均有安全保护功能，请妥善保管您的用户名及密码信息。本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。\n" +
                    "(b)在使用本应用网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，尤其是本应用用户名及密码发生泄露，请您立即联络本应用客服，以便本应用采取相应措施。\n" +
                    "7.本隐私政策的更改\n" +
                    "(a) 如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们会透露这些信息。\n" +
                    "(b)本公司保留随时修改本政策的权利，因此请经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。\n" +
                    "\u2003\n" +
                    "示例游戏工作室");
            // Back and an outside tap don't close the dialog: it ends only through one of its
            // buttons, so the splash is never left with neither handler run.
            dialog.setCancelable(false);
            // The refuse button never writes the flag, so the agreement is asked for again on the
            // next launch.
            dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Killing the app's own process ends everything, including this activity,
                    // without opening the game or calling finish.
                    Process.killProcess(Process.myPid());
                }
            });
            dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // setting is the local from above, captured by the listener. The flag changes
                    // only here, after the user agrees.
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putBoolean("isFirstStart", false);
                    // commit writes synchronously before the game starts. Its boolean result is
                    // ignored, so a failed write still opens the game and the dialog would appear
                    // again next time.
                    editor.commit();
                    startGame();
                }
            });
            // onSplashStop returns while the dialog is showing; the splash stays up until one of
            // the buttons is pressed.
            dialog.show();

        } else {
            // On later launches no dialog is built and the game opens at once.
            startGame();
        }
    }
    
    /**
     * Both the accept path and the returning-user path end here, so leaving the splash happens in
     * one place.
     */
    private void startGame(){
        startActivity(new Intent(this , MainActivity.class));
        // finish removes the splash from the back stack, so pressing back in the game doesn't
        // return to it.
        finish();
    }

    /**
     * If the base class reads this value as an ARGB color int, 0 means fully transparent.
     */
    @Override
    public int getBackgroundColor() {
        return 0;
    }
}
