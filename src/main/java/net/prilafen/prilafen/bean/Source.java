/*
 * Turns a fixed JSON object, which maps source keys to display names, into a Map that callers can
 * look up by key. The text lives in one static string, and getSource parses it with Gson on every
 * call. Each call therefore returns a new map, and edits to one result never reach another result
 * or the string.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Source {
    /**
     * Keys are source identifiers and values are display names. Several keys share one value, and
     * keys are case-sensitive, so a lookup must match the key's spelling exactly. The leading
     * spaces and \n breaks are whitespace the parser ignores. The line starting with // is not
     * standard JSON, but Gson's lenient reading skips it as a comment. When adding an entry, put a
     * comma after each pair except the last and use each key only once; otherwise Gson throws a
     * JsonSyntaxException.
     */
    private static String name = "    {\"sina\":\"新浪\",\n" +
            "            \"netease\": \"网易\",\n" +
            "            \"ifeng\": \"凤凰网\",\n" +
            "            \"thenextweb\": \"TheNextWeb\",\n" +
            "            \"qq\": \"腾讯\",\n" +
            "            \"36kr\": \"36氪\",\n" +
            "            \"prilafen\": \"极客公园\",\n" +
            "            \"im2maker\": \"镁客网\",\n" +
            "            \"ithome\": \"IT之家\",\n" +
            "            \"lieyunwang\": \"猎云网\",\n" +
            "            \"pedaily\": \"投资界\",\n" +
            "            \"itxinwen\": \"IT商业新闻网\",\n" +
            "            \"pingwest\": \"品玩\",\n" +
            "            \"jiemian\": \"界面新闻\",\n" +
            "            \"pencilnews\": \"铅笔道\",\n" +
            "            \"qdaily\": \"好奇心日报\",\n" +
            "            \"solidot\": \"科技行者\",\n" +
            "            \"sohu\": \"搜狐\",\n" +
            "            \"pintu360\": \"品途网\",\n" +
            "            \"technode\": \"动点科技\",\n" +
            "            \"cnbeta\": \"cnBeta\",\n" +
            "            \"techweb\": \"TechWeb\",\n" +
            "            \"txweekly\": \"财经天下\",\n" +
            "            \"tmtpost\": \"钛媒体\",\n" +
            "            \"xtecher\": \"Xtecher\",\n" +
            "            \"zhidx\": \"智东西\",\n" +
            "            \"iyiou\": \"亿欧\",\n" +
            "            \"ifanr\": \"爱范儿\",\n" +
            "            \"huxiu\": \"虎嗅网\",\n" +
            "            \"aiera\": \"新智元\",\n" +
            "            \"fastcompany\": \"快公司\",\n" +
            "            \"chinabyte\": \"比特网\",\n" +
            "            \"awtmt\": \"全天候科技\",\n" +
            "            \"itheima\": \"i黑马网\",\n" +
            "            \"cyzone\": \"创业邦\",\n" +
            "            \"cbnweek\": \"第一财经周刊\",\n" +
            "            \"199it\": \"199IT\",\n" +
            "            \"hexuntech\": \"和讯科技\",\n" +
            "            \"hexun\": \"和讯\",\n" +
            "            \"jiqizhixin\": \"机器之心\",\n" +
            "            \"engadget\": \"瘾科技\",\n" +
            "            \"leiphone\": \"雷锋网\",\n" +
            "            // 英文爬虫\n" +
            "            \"qz\": \"Quartz\",\n" +
            "            \"thinkgrowth\": \"ThinkGrowth\",\n" +
            "            \"theoutline_recent\": \"TheOutline\",\n" +
            "            \"wired\": \"Wired\",\n" +
            "            \"wsj\": \"TheWallStreetJournal\",\n" +
            "            \"venturebeat\": \"VentureBeat\",\n" +
            "            \"theoutline\": \"TheOutline\",\n" +
            "            \"theoutline_culture\": \"TheOutline\",\n" +
            "            \"theoutline_power\": \"TheOutline\",\n" +
            "            \"theoutline_future\": \"TheOutline\",\n" +
            "            \"theverge\": \"TheVerge\",\n" +
            "            \"thevergetech\": \"TheVergeTech\",\n" +
            "            \"wiredidea\": \"WiredIdea\",\n" +
            "            \"theinformation\": \"TheInformation\",\n" +
            "            \"wiredgear\": \"Wired\",\n" +
            "            \"wiredculture\": \"Wired\",\n" +
            "            \"wiredscience\": \"Wired\",\n" +
            "            \"wiredbusiness\": \"Wired\",\n" +
            "            \"wiredsecurity\": \"Wired\",\n" +
            "            \"wiredtransportation\": \"Wired\",\n" +
            "            \"9to5mac\": \"9to5Mac\",\n" +
            "            \"Connectivity\": \"Connectivity\",\n" +
            "            \"androidpolice\": \"AndroidPolice\",\n" +
            "            \"bloomberg\": \"Bloomberg\",\n" +
            "            \"arstechnica\": \"ArsTechnica\",\n" +
            "            \"aboveavalon\": \"AboveAvalon\",\n" +
            "            \"ben-evans\": \"BenEvans\",\n" +
            "            \"aeon\": \"AEON\",\n" +
            "            \"a16z\": \"A16Z\",\n" +
            "            \"backchannel\": \"BackChannel\",\n" +
            "            \"avc\": \"AVC\",\n" +
            "            \"buzzfeed\": \"Buzzfeed\",\n" +
            "            \"appleinsider\": \"AppleInsider\",\n" +
            "            \"business_impact\": \"BusinessImpact\",\n" +
            "            \"autonews\": \"AutoNews\",\n" +
            "            \"bolt\": \"Bolt\",\n" +
            "            \"benevan\": \"Benevan\",\n" +
            "            \"digitaldesign\": \"DigitalDesign\",\n" +
            "            \"brooksreview\": \"TheBrooksReview\",\n" +
            "            \"chiefmartec\": \"ChiefMarTec\",\n" +
            "            \"cultofmac\": \"CultofMac\",\n" +
            "            \"businessinsider\": \"BusinessInsider\",\n" +
            "            \"electrek\": \"Electrek\",\n" +
            "            \"cnet\": \"CNET\",\n" +
            "            \"digitaltrends\": \"DigitalTrends\",\n" +
            "            \"fortune\": \"Fortune\",\n" +
            "            \"daringfireball\": \"DaringFireball\",\n" +
            "            \"future\": \"Future\",\n" +
            "            \"intelligent_machines\": \"IntelligentMachines\",\n" +
            "            \"mashable_business\": \"Mashable\",\n" +
            "            \"mashable_science\": \"Mashable\",\n" +
            "            \"mashable_tech\": \"Mashable\",\n" +
            "            \"gizmodo\": \"Gizmodo\",\n" +
            "            \"lifehacker\": \"LifeHacker\",\n" +
            "            \"gigaom\": \"Gigaom\",\n" +
            "            \"hackernoon\": \"HackerNoon\",\n" +
            "            \"economist\": \"Economist\",\n" +
            "            \"learningbyshipping\": \"LearningByShipping\",\n" +
            "            \"insideevs\": \"Insideevs\",\n" +
            "            \"nytimes\": \"NYTimes\",\n" +
            "            \"om\": \"OM.co\",\n" +
            "            \"matter\": \"Matter\",\n" +
            "            \"reuters\": \"Reuters\",\n" +
            "            \"marco\": \"Marco\",\n" +
            "            \"mondaynote\": \"MondayNote\",\n" +
            "            \"nautil\": \"Nautil\",\n" +
            "            \"motherboard\": \"MotherBoard\",\n" +
            "            \"rewriting_life\": \"RewritingLife\",\n" +
            "            \"pando\": \"Pando\",\n" +
            "            \"sixcolors\": \"SixColors\",\n" +
            "            \"techcrunch\": \"TechCrunch\",\n" +
            "            \"teslarati\": \"Teslarati\",\n" +
            "            \"samaltman\": \"SamAltman\",\n" +
            "            \"sustainable_energy\": \"SustainableEnergy\",\n" +
            "            \"stratechery\": \"Stratechery\",\n" +
            "            \"recode\": \"Recode\",\n" +
            "            \"signalvnoise\": \"Signal v. Noise\",\n" +
            "            \"the_mission\": \"TheMission\",\n" +
            "            \"theatlantic\": \"TheAtlantic\",\n" +
            "            \"theatlantic_science\": \"TheAtlantic\",\n" +
            "            \"theatlantic_uk\": \"TheAtlantic\",\n" +
            "            \"versus\": \"Versus\"\n" +
            "}";

    /**
     * Parses the string afresh on each call, so its cost grows with the number of entries; callers
     * that look up often can keep the returned map. A key that is not in the text yields null, so
     * getSource().get(k) for an unknown k returns null, not k itself.
     */
    public static Map<String, String> getSource() {
        // A default Gson instance; fromJson(String, Class) reads leniently, which is what lets the
        // // comment line through.
        Gson gson = new Gson();
        // This map is never filled; it only supplies HashMap.class as the target type for
        // fromJson.
        Map<String, String> map = new HashMap<String, String>();
        // With the raw HashMap class, Gson has no generic types to use, so it builds keys and
        // values as plain objects. Every value here is a JSON string, so they come out as String,
        // and the unchecked result fits Map<String, String>. The map Gson returns is a new
        // HashMap, not the one from the line above.
        return gson.fromJson(name, map.getClass());

    }
}
