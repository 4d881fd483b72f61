/*
 * Answers EoiService calls from fixed in-memory tables with no I/O and no fields. put discards its
 * input and get returns null. getEois builds a new GetEOIsRes on every call. For a filterType
 * below 1 it fills the response with lists that point at each other by numeric id: EOIGeo rows tie
 * an address, a geo location and an eoi together, and IndProps rows tie an eoi and a geo location
 * to a PropDesc holding a "name" or "tel" value. The three private static builders supply the
 * location, property and link lists and are reached only through getEois, so each response gets
 * its own objects and nothing carries over between calls. Whatever the filter, the response comes
 * back with LSnapId 1 and fullSet false.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android;

import hr.fenlevik.mobile.smap.services.lbs.client.android.data.AddrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GeoLocDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.IndProps;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.PropDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.TypeDesc;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Mock LbsClient class.
 *
 */
public final class MockLbsClient implements EoiService {
    /**
     * Builds the coordinate table that getEois attaches with setGeos: 54 GeoLocDesc rows, ids 0 to
     * 27 followed by ids 1000 to 1025, with no ids in between. These ids are the keys that the geo
     * field of EOIGeo rows in getEois and of IndProps rows in createIndProps points at. Adding,
     * removing or renumbering a row here must be mirrored in both of those tables and in the
     * address list of getEois, which uses the same id set. A new list and new descriptors are made
     * on every call, so a caller that changes the result does not affect the next response.
     */
    private static ArrayList createGeoLocations() {
        // The raw ArrayList holds plain Object elements with no element type checked by the
        // compiler, so every consumer must cast each element back to GeoLocDesc.
        ArrayList list = new ArrayList();
        // One variable is reused for every row. Each block first assigns a fresh GeoLocDesc and
        // only then sets fields, which keeps the rows separate objects; setting fields without
        // that new assignment would overwrite the row already added to the list.
        GeoLocDesc desc = new GeoLocDesc();

        // Id 0 opens the first run, ids 0 to 27. getEois ties these ids to eoi 0 through its
        // EOIGeo rows, and createIndProps ties them to the name properties with the same id.
        desc.setId(Long.valueOf(0L));
        // BigDecimal.valueOf(double) goes through Double.toString, so the stored value is the
        // shortest decimal that maps back to the same double, here 44.776180267333984. new
        // BigDecimal(double) would instead give the much longer exact binary expansion.
        desc.setLat(BigDecimal.valueOf(44.776180267333984));
        // Every row in this table sets both latitude and longitude, so a consumer of this list
        // never meets a row carrying only one coordinate.
        desc.setLon(BigDecimal.valueOf(17.18866729736328));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1L));
        desc.setLat(BigDecimal.valueOf(44.77759552001953));
        desc.setLon(BigDecimal.valueOf(17.202529907226562));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(2L));
        desc.setLat(BigDecimal.valueOf(44.76775360107422));
        desc.setLon(BigDecimal.valueOf(17.193517684936523));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(3L));
        desc.setLat(BigDecimal.valueOf(44.781219482421875));
        desc.setLon(BigDecimal.valueOf(17.198795318603516));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(4L));
        desc.setLat(BigDecimal.valueOf(44.77186965942383));
        desc.setLon(BigDecimal.valueOf(17.223344802856445));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(5L));
        desc.setLat(BigDecimal.valueOf(44.76065444946289));
        desc.setLon(BigDecimal.valueOf(17.176050186157227));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(6L));
        desc.setLat(BigDecimal.valueOf(44.792823791503906));
        desc.setLon(BigDecimal.valueOf(17.184375762939453));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(7L));
        desc.setLat(BigDecimal.valueOf(44.797210693359375));
        desc.setLon(BigDecimal.valueOf(17.21913719177246));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(8L));
        desc.setLat(BigDecimal.valueOf(44.85199737548828));
        desc.setLon(BigDecimal.valueOf(17.236848831176758));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(9L));
        desc.setLat(BigDecimal.valueOf(44.73241424560547));
        // Row 9 sits near row 1015 (44.7294..., 18.0847...), about 0.003 degrees apart in latitude
        // (44.7324 minus 44.7295). They stay separate points under separate ids.
        desc.setLon(BigDecimal.valueOf(18.085201263427734));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(10L));
        desc.setLat(BigDecimal.valueOf(45.13957595825195));
        desc.setLon(BigDecimal.valueOf(17.249317169189453));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(11L));
        desc.setLat(BigDecimal.valueOf(45.15150451660156));
        desc.setLon(BigDecimal.valueOf(17.25935935974121));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(12L));
        desc.setLat(BigDecimal.valueOf(45.180538177490234));
        desc.setLon(BigDecimal.valueOf(16.81195640563965));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(13L));
        desc.setLat(BigDecimal.valueOf(44.908145904541016));
        desc.setLon(BigDecimal.valueOf(17.301246643066406));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(14L));
        desc.setLat(BigDecimal.valueOf(44.980247497558594));
        desc.setLon(BigDecimal.valueOf(16.718788146972656));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(15L));
        desc.setLat(BigDecimal.valueOf(44.8694953918457));
        desc.setLon(BigDecimal.valueOf(17.664642333984375));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(16L));
        desc.setLat(BigDecimal.valueOf(45.04628372192383));
        desc.setLon(BigDecimal.valueOf(16.38126564025879));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(17L));
        // Rows 17 and 18 lie about 0.004 degrees apart in latitude (42.7125 versus 42.7162). They
        // are close but distinct points and keep their own ids.
        desc.setLat(BigDecimal.valueOf(42.7125244140625));
        desc.setLon(BigDecimal.valueOf(18.35150146484375));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(18L));
        desc.setLat(BigDecimal.valueOf(42.71617889404297));
        desc.setLon(BigDecimal.valueOf(18.349185943603516));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(19L));
        desc.setLat(BigDecimal.valueOf(43.165130615234375));
        desc.setLon(BigDecimal.valueOf(18.533952713012695));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(20L));
        desc.setLat(BigDecimal.valueOf(45.139404296875));
        desc.setLon(BigDecimal.valueOf(17.996078491210938));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(21L));
        desc.setLat(BigDecimal.valueOf(44.60617446899414));
        desc.setLon(BigDecimal.valueOf(17.85177993774414));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(22L));
        desc.setLat(BigDecimal.valueOf(44.75654983520508));
        desc.setLon(BigDecimal.valueOf(19.20701026916504));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(23L));
        desc.setLat(BigDecimal.valueOf(44.7620964050293));
        desc.setLon(BigDecimal.valueOf(19.20323371887207));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(24L));
        desc.setLat(BigDecimal.valueOf(43.849220275878906));
        desc.setLon(BigDecimal.valueOf(18.391477584838867));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(25L));
        desc.setLat(BigDecimal.valueOf(43.81559753417969));
        desc.setLon(BigDecimal.valueOf(18.566194534301758));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(26L));
        desc.setLat(BigDecimal.valueOf(44.959510803222656));
        desc.setLon(BigDecimal.valueOf(18.301570892333984));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(27L));
        desc.setLat(BigDecimal.valueOf(44.69214630126953));
        desc.setLon(BigDecimal.valueOf(18.991628646850586));
        list.add(desc);

        desc = new GeoLocDesc();
        // Id 1000 starts the second run, ids 1000 to 1025. The jump from 27 to 1000 leaves ids 28
        // to 999 unused, so list position and id differ from here on: position 28 holds id 1000.
        // Code that looks rows up must match on the id field, not the index.
        desc.setId(Long.valueOf(1000L));
        desc.setLat(BigDecimal.valueOf(44.77508544921875));
        desc.setLon(BigDecimal.valueOf(17.188539505004883));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1001L));
        desc.setLat(BigDecimal.valueOf(44.7813606262207));
        desc.setLon(BigDecimal.valueOf(17.211198806762695));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1002L));
        desc.setLat(BigDecimal.valueOf(44.78842544555664));
        desc.setLon(BigDecimal.valueOf(17.201757431030273));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1003L));
        desc.setLat(BigDecimal.valueOf(44.759300231933594));
        desc.setLon(BigDecimal.valueOf(17.20261573791504));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1004L));
        desc.setLat(BigDecimal.valueOf(44.77904510498047));
        desc.setLon(BigDecimal.valueOf(17.227163314819336));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1005L));
        desc.setLat(BigDecimal.valueOf(44.76600646972656));
        desc.setLon(BigDecimal.valueOf(17.167509078979492));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1006L));
        desc.setLat(BigDecimal.valueOf(44.90723419189453));
        desc.setLon(BigDecimal.valueOf(17.30364990234375));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1007L));
        // Row 1007 repeats the exact coordinates of row 7, so two ids resolve to one point.
        // Anything that matches locations by coordinates instead of by id cannot tell them apart.
        desc.setLat(BigDecimal.valueOf(44.797210693359375));
        desc.setLon(BigDecimal.valueOf(17.21913719177246));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1008L));
        desc.setLat(BigDecimal.valueOf(45.145389556884766));
        desc.setLon(BigDecimal.valueOf(17.26511001586914));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1009L));
        desc.setLat(BigDecimal.valueOf(45.139034271240234));
        desc.setLon(BigDecimal.valueOf(17.2367000579834));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1010L));
        // Row 1010 likewise repeats row 10's coordinates, 45.13957595825195 and
        // 17.249317169189453.
        desc.setLat(BigDecimal.valueOf(45.13957595825195));
        desc.setLon(BigDecimal.valueOf(17.249317169189453));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1011L));
        desc.setLat(BigDecimal.valueOf(44.97423553466797));
        desc.setLon(BigDecimal.valueOf(16.721233367919922));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1012L));
        // Row 1012 repeats row 12's coordinates too. That makes three coordinate pairs in this
        // table that occur under two ids each: 7 with 1007, 10 with 1010, and 12 with 1012.
        desc.setLat(BigDecimal.valueOf(45.180538177490234));
        desc.setLon(BigDecimal.valueOf(16.81195640563965));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1013L));
        desc.setLat(BigDecimal.valueOf(44.867000579833984));
        desc.setLon(BigDecimal.valueOf(17.666959762573242));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1014L));
        desc.setLat(BigDecimal.valueOf(45.099708557128906));
        desc.setLon(BigDecimal.valueOf(17.52861785888672));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1015L));
        desc.setLat(BigDecimal.valueOf(44.729488372802734));
        desc.setLon(BigDecimal.valueOf(18.08477210998535));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1016L));
        desc.setLat(BigDecimal.valueOf(44.60223388671875));
        desc.setLon(BigDecimal.valueOf(17.854740142822266));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1017L));
        desc.setLat(BigDecimal.valueOf(44.754478454589844));
        desc.setLon(BigDecimal.valueOf(19.212074279785156));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1018L));
        desc.setLat(BigDecimal.valueOf(44.76118469238281));
        desc.setLon(BigDecimal.valueOf(19.228553771972656));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1019L));
        desc.setLat(BigDecimal.valueOf(43.861968994140625));
        desc.setLon(BigDecimal.valueOf(18.441259384155273));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1020L));
        desc.setLat(BigDecimal.valueOf(43.81373977661133));
        desc.setLon(BigDecimal.valueOf(18.573017120361328));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1021L));
        desc.setLat(BigDecimal.valueOf(42.71201705932617));
        desc.setLon(BigDecimal.valueOf(18.357080459594727));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1022L));
        desc.setLat(BigDecimal.valueOf(43.16470718383789));
        desc.setLon(BigDecimal.valueOf(18.536550521850586));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1023L));
        desc.setLat(BigDecimal.valueOf(42.93965148925781));
        desc.setLon(BigDecimal.valueOf(18.08538055419922));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1024L));
        desc.setLat(BigDecimal.valueOf(44.955257415771484));
        desc.setLon(BigDecimal.valueOf(18.31169891357422));
        list.add(desc);

        desc = new GeoLocDesc();
        desc.setId(Long.valueOf(1025L));
        desc.setLat(BigDecimal.valueOf(45.13813400268555));
        desc.setLon(BigDecimal.valueOf(18.000112533569336));
        list.add(desc);
        // Returns 54 rows in ascending id order: 28 for ids 0 to 27 and 26 for ids 1000 to 1025.
        // getEois passes the list on as it is without reading it.
        return list;
    }

    /**
     * Builds the property table that getEois attaches with setProps: 80 PropDesc rows, each with a
     * key, a string value and an empty child list. Ids 0 to 27 and 1000 to 1025 carry key "name",
     * and ids 3000 to 3025 carry key "tel". IndProps rows from createIndProps reach these rows
     * through their prop field, so a 1000-series location reaches its name row and its tel row by
     * two separate links. Like the other builders, it allocates everything again on every call.
     */
    private static ArrayList createPropDescs() {
        ArrayList list = new ArrayList();
        // The same variable is reassigned to a new PropDesc before each block, so every added row
        // is its own object and later blocks cannot change earlier ones.
        PropDesc desc = new PropDesc();

        // Each row gets its own new empty child list instead of one shared list, so a child added
        // to one property later cannot show up under another. No row in this table is given any
        // children.
        desc.setChildren(new ArrayList());
        // Ids are unique across the whole table whatever the key: name ids stop at 1025 and tel
        // ids begin at 3000, so each prop value in an IndProps row picks exactly one row here.
        desc.setId(Long.valueOf(0L));
        // The key string is the only thing in a row that separates a name entry from a tel entry,
        // because both kinds share one list and one type.
        desc.setKey("name");
        // Rows 0, 1 and 2 carry identical values, so a value does not identify a row; lookups must
        // go through the id.
        desc.setValue("ATM - Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(2L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka -Nova Varo\ufffd");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(4L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka - Lau\ufffd");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(5L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka - Obili\ufffdevo");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(6L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka - TC Merkator");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(7L));
        desc.setKey("name");
        desc.setValue("ATM - Banja Luka - KC Paprikovac");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(8L));
        desc.setKey("name");
        desc.setValue("ATM- Trn");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(9L));
        desc.setKey("name");
        desc.setValue("ATM - Doboj");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(10L));
        desc.setKey("name");
        desc.setValue("ATM - Gradi\ufffdka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(11L));
        desc.setKey("name");
        desc.setValue("ATM - Gradi\ufffdka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(12L));
        desc.setKey("name");
        desc.setValue("ATM - Kozarska Dubica");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(13L));
        desc.setKey("name");
        desc.setValue("ATM - Lakta\ufffdi");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(14L));
        desc.setKey("name");
        desc.setValue("ATM - Prijedor");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(15L));
        desc.setKey("name");
        desc.setValue("ATM - Prnjavor");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(16L));
        desc.setKey("name");
        desc.setValue("ATM - Srbac");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(17L));
        desc.setKey("name");
        desc.setValue("ATM - Novi Grad");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(18L));
        desc.setKey("name");
        desc.setValue("ATM - Trebinje");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(19L));
        desc.setKey("name");
        desc.setValue("ATM - Gacko");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(20L));
        desc.setKey("name");
        desc.setValue("ATM - Brod");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(21L));
        desc.setKey("name");
        desc.setValue("ATM - Tesli\ufffd");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(22L));
        desc.setKey("name");
        desc.setValue("ATM - Bijeljina");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(23L));
        desc.setKey("name");
        desc.setValue("ATM - Bijeljina");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(24L));
        desc.setKey("name");
        desc.setValue("ATM - I. Sarajevo");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(25L));
        desc.setKey("name");
        desc.setValue("ATM - Pale");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(26L));
        desc.setKey("name");
        desc.setValue("ATM - Modri\ufffda");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(27L));
        desc.setKey("name");
        desc.setValue("ATM - Ugljevik");
        list.add(desc);

        // Id 1000 starts the second name run, ids 1000 to 1025. It matches the second run of geo
        // ids in createGeoLocations one for one, and createIndProps links each geo n here to prop
        // n.
        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1000L));
        desc.setKey("name");
        desc.setValue("Centrala Banke");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1001L));
        desc.setKey("name");
        desc.setValue("Filijala Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1002L));
        desc.setKey("name");
        desc.setValue("Agencija Centar - Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1003L));
        desc.setKey("name");
        desc.setValue("Agencija \"Obili\ufffdevo\" Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1004L));
        desc.setKey("name");
        desc.setValue("Agencija Paprikovac Banja Luka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1005L));
        desc.setKey("name");
        desc.setValue("\ufffdalter \"Tropik\" Banja Luka\ufffd\ufffd");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1006L));
        desc.setKey("name");
        desc.setValue("Filijala Lakta\ufffdi");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1007L));
        desc.setKey("name");
        desc.setValue("Agencija Lakta\ufffdi Centar");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1008L));
        desc.setKey("name");
        desc.setValue("Filijala Gradi\ufffdka");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1009L));
        desc.setKey("name");
        desc.setValue("\ufffdalter Carinski terminal");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1010L));
        desc.setKey("name");
        desc.setValue("Filijala Kozarska Dubica");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1011L));
        desc.setKey("name");
        desc.setValue("Filijala Prijedor");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1012L));
        desc.setKey("name");
        desc.setValue("Agencija Novi Grad");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1013L));
        desc.setKey("name");
        desc.setValue("Filijala Prnjavor");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1014L));
        desc.setKey("name");
        desc.setValue("Filijala Srbac");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1015L));
        desc.setKey("name");
        desc.setValue("Filijala Doboj");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1016L));
        desc.setKey("name");
        desc.setValue("Agencija Tesli\ufffd");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1017L));
        desc.setKey("name");
        desc.setValue("Filijala Bijeljina");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1018L));
        desc.setKey("name");
        desc.setValue("Agencija Bijeljina");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1019L));
        desc.setKey("name");
        desc.setValue("Filijala Isto\ufffdno Sarajevo");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1020L));
        desc.setKey("name");
        desc.setValue("Agencija Pale");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1021L));
        desc.setKey("name");
        desc.setValue("Filijala Trebinje");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1022L));
        desc.setKey("name");
        desc.setValue("Agencija Gacko");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1023L));
        desc.setKey("name");
        desc.setValue("Agencija Ljubinje");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1024L));
        desc.setKey("name");
        desc.setValue("Filijala Modri\ufffda");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(1025L));
        desc.setKey("name");
        desc.setValue("Agencija Brod");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        // The tel run starts at 3000, and each tel id equals a name id plus 2000: 3004 belongs
        // with 1004. The second 1000-series block of createIndProps encodes exactly that pairing.
        // The first run, ids 0 to 27, has no tel rows at all.
        desc.setId(Long.valueOf(3000L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 001");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3001L));
        desc.setKey("tel");
        // Rows 3000 and 3001 hold the same value, so tel values, like names, may repeat and only
        // the id tells rows apart.
        desc.setValue("+000 00 000 001");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3002L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 002");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3003L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 003");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3004L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 004");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3005L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 005");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3006L));
        desc.setKey("tel");
        desc.setValue("Filijala Lakta\ufffdi");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3007L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 007");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3008L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 008");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3009L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 009");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3010L));
        desc.setKey("tel");
        // This value joins two numbers with a comma in one string, so a consumer must treat tel
        // values as free text rather than as a single number.
        desc.setValue("+000 00 000-010, 000-011");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3011L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 012");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3012L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 013");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3013L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 014");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3014L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 015");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3015L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 016");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3016L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 017");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3017L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 018");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3018L));
        desc.setKey("tel");
        // Rows 3018 and 3019 differ only by a trailing space in 3018's value. An exact string
        // comparison treats them as different; a comparison after trimming treats them as equal.
        desc.setValue("+000 00 000 019 ");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3019L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 019");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3020L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 020");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3021L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 021");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3022L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 022");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3023L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 023");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3024L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 024");
        list.add(desc);

        desc = new PropDesc();
        desc.setChildren(new ArrayList());
        desc.setId(Long.valueOf(3025L));
        desc.setKey("tel");
        desc.setValue("+000 00 000 025");
        list.add(desc);
        // Returns 80 rows in the order built: 28 name rows for ids 0 to 27, then 26 name rows for
        // ids 1000 to 1025, then 26 tel rows for ids 3000 to 3025.
        return list;
    }

    /**
     * Builds the link table that getEois attaches with setIprops; each IndProps row joins an eoi,
     * a geo location and a property by id. Rows 0 to 27 join geo n and prop n under eoi 0. For the
     * 1000-series, one block joins geo n with prop n and a second block joins geo n with prop n
     * plus 2000, so each of these locations gets both its name and its tel. For example, geo 1004
     * appears once with prop 1004 (key name) and once with prop 3004 (key tel), both under eoi 2.
     * The 80 rows come back as a new list on every call.
     */
    private static ArrayList createIndProps() {
        ArrayList list = new ArrayList();
        // One variable is reused; assigning a new IndProps before each block keeps earlier rows
        // from being overwritten.
        IndProps props = new IndProps();

        // Across the first block, the row id runs in step with geo and prop, from 0 to 27. For row
        // n, the geo and prop it names have id n in their own tables.
        props.setId(Long.valueOf(0L));
        // Every row with id 0 to 27 is tied to eoi 0, the same eoi that the EOIGeo rows for these
        // ids carry in getEois.
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(0L));
        props.setProp(Long.valueOf(0L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(1L));
        props.setProp(Long.valueOf(1L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(2L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(2L));
        props.setProp(Long.valueOf(2L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(3L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(3L));
        props.setProp(Long.valueOf(3L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(4L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(4L));
        props.setProp(Long.valueOf(4L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(5L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(5L));
        props.setProp(Long.valueOf(5L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(6L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(6L));
        props.setProp(Long.valueOf(6L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(7L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(7L));
        props.setProp(Long.valueOf(7L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(8L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(8L));
        props.setProp(Long.valueOf(8L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(9L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(9L));
        props.setProp(Long.valueOf(9L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(10L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(10L));
        props.setProp(Long.valueOf(10L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(11L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(11L));
        props.setProp(Long.valueOf(11L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(12L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(12L));
        props.setProp(Long.valueOf(12L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(13L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(13L));
        props.setProp(Long.valueOf(13L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(14L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(14L));
        props.setProp(Long.valueOf(14L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(15L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(15L));
        props.setProp(Long.valueOf(15L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(16L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(16L));
        props.setProp(Long.valueOf(16L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(17L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(17L));
        props.setProp(Long.valueOf(17L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(18L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(18L));
        props.setProp(Long.valueOf(18L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(19L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(19L));
        props.setProp(Long.valueOf(19L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(20L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(20L));
        props.setProp(Long.valueOf(20L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(21L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(21L));
        props.setProp(Long.valueOf(21L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(22L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(22L));
        props.setProp(Long.valueOf(22L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(23L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(23L));
        props.setProp(Long.valueOf(23L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(24L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(24L));
        props.setProp(Long.valueOf(24L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(25L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(25L));
        props.setProp(Long.valueOf(25L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(26L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(26L));
        props.setProp(Long.valueOf(26L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(27L));
        props.setEoi(Long.valueOf(0L));
        props.setGeo(Long.valueOf(27L));
        props.setProp(Long.valueOf(27L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1000L));
        // From id 1000 the eoi changes to 2. All rows of both 1000-series blocks carry 2, except
        // the two rows with id 1003.
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1000L));
        props.setProp(Long.valueOf(1000L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1001L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1001L));
        props.setProp(Long.valueOf(1001L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1002L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1002L));
        props.setProp(Long.valueOf(1002L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1003L));
        // The rows with id 1003 are tied to eoi 3, and its repeat in the second block carries eoi
        // 3 as well, so its name and its tel sit under one eoi.
        props.setEoi(Long.valueOf(3L));
        props.setGeo(Long.valueOf(1003L));
        props.setProp(Long.valueOf(1003L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1004L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1004L));
        props.setProp(Long.valueOf(1004L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1005L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1005L));
        props.setProp(Long.valueOf(1005L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1006L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1006L));
        props.setProp(Long.valueOf(1006L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1007L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1007L));
        props.setProp(Long.valueOf(1007L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1008L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1008L));
        props.setProp(Long.valueOf(1008L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1009L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1009L));
        props.setProp(Long.valueOf(1009L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1010L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1010L));
        props.setProp(Long.valueOf(1010L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1011L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1011L));
        props.setProp(Long.valueOf(1011L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1012L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1012L));
        props.setProp(Long.valueOf(1012L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1013L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1013L));
        props.setProp(Long.valueOf(1013L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1014L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1014L));
        props.setProp(Long.valueOf(1014L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1015L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1015L));
        props.setProp(Long.valueOf(1015L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1016L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1016L));
        props.setProp(Long.valueOf(1016L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1017L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1017L));
        props.setProp(Long.valueOf(1017L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1018L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1018L));
        props.setProp(Long.valueOf(1018L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1019L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1019L));
        props.setProp(Long.valueOf(1019L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1020L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1020L));
        props.setProp(Long.valueOf(1020L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1021L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1021L));
        props.setProp(Long.valueOf(1021L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1022L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1022L));
        props.setProp(Long.valueOf(1022L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1023L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1023L));
        props.setProp(Long.valueOf(1023L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1024L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1024L));
        props.setProp(Long.valueOf(1024L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1025L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1025L));
        props.setProp(Long.valueOf(1025L));
        list.add(props);

        props = new IndProps();
        // The second block begins, and id 1000 appears again, so IndProps ids are not unique in
        // this list. The pair differs only in prop, 1000 above and 3000 here. Code that stores
        // these rows in a map keyed by id alone would keep only one of each pair and lose either
        // the name or the tel link.
        props.setId(Long.valueOf(1000L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1000L));
        // In every row of this block, prop equals the row id plus 2000, which points at the tel
        // entries of createPropDescs.
        props.setProp(Long.valueOf(3000L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1001L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1001L));
        props.setProp(Long.valueOf(3001L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1002L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1002L));
        props.setProp(Long.valueOf(3002L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1003L));
        props.setEoi(Long.valueOf(3L));
        props.setGeo(Long.valueOf(1003L));
        props.setProp(Long.valueOf(3003L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1004L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1004L));
        props.setProp(Long.valueOf(3004L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1005L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1005L));
        props.setProp(Long.valueOf(3005L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1006L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1006L));
        props.setProp(Long.valueOf(3006L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1007L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1007L));
        props.setProp(Long.valueOf(3007L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1008L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1008L));
        props.setProp(Long.valueOf(3008L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1009L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1009L));
        props.setProp(Long.valueOf(3009L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1010L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1010L));
        props.setProp(Long.valueOf(3010L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1011L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1011L));
        props.setProp(Long.valueOf(3011L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1012L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1012L));
        props.setProp(Long.valueOf(3012L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1013L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1013L));
        props.setProp(Long.valueOf(3013L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1014L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1014L));
        props.setProp(Long.valueOf(3014L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1015L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1015L));
        props.setProp(Long.valueOf(3015L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1016L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1016L));
        props.setProp(Long.valueOf(3016L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1017L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1017L));
        props.setProp(Long.valueOf(3017L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1018L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1018L));
        props.setProp(Long.valueOf(3018L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1019L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1019L));
        props.setProp(Long.valueOf(3019L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1020L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1020L));
        props.setProp(Long.valueOf(3020L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1021L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1021L));
        props.setProp(Long.valueOf(3021L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1022L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1022L));
        props.setProp(Long.valueOf(3022L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1023L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1023L));
        props.setProp(Long.valueOf(3023L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1024L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1024L));
        props.setProp(Long.valueOf(3024L));
        list.add(props);

        props = new IndProps();
        props.setId(Long.valueOf(1025L));
        props.setEoi(Long.valueOf(2L));
        props.setGeo(Long.valueOf(1025L));
        props.setProp(Long.valueOf(3025L));
        list.add(props);
        // Returns 80 rows: one for each id from 0 to 27 and two for each id from 1000 to 1025,
        // with the name links before the tel links.
        return list;
    }

    /**
     * Accepts any key and value and stores nothing, so a value passed here is never visible
     * through get or getEois afterwards.
     */
    @Override
    public void put(String key, Object value) {
        // Intentionally left blank.
    }

    /**
     * Returns null for every queryName, null included, since no method of this class stores
     * anything. Callers must handle a null result rather than expect a value they passed to put.
     */
    @Override
    public Object get(String queryName) {
        return null;
    }

    /**
     * Builds a new GetEOIsRes per call and always sets LSnapId to 1. When filterType is below 1,
     * for example 0 or -5, every list field is filled from the hard-coded tables. For 1 or more,
     * only LSnapId and fullSet are set, and the other fields keep whatever the GetEOIsRes
     * constructor gave them. The comparison unboxes filterType, so a null filterType throws
     * NullPointerException before any table is built. fullSet comes back false on both paths.
     */
    @Override
    public GetEOIsRes getEois(Long filterType, ArrayList filterSvcs) {
        GetEOIsRes res;
        // A fresh response object per call means two callers never share one result object.
        res = new GetEOIsRes();
        // This is set before the filterType check, so any caller with a non-null filterType
        // receives snapshot id 1 whichever branch runs.
        res.setLSnapId(1L);

        // Hard-coded sample data is only filled in for filter types below 1
        if (filterType < 1L) {
            // These five locals hold the lists built inside this method. Geos, iprops and props
            // come from the static builders near the end of the branch, and sprops is made inline
            // at its setter.
            final ArrayList eois;
            ArrayList svcus;
            final ArrayList geovers;
            final ArrayList owns;
            ArrayList types;

            // Three EOIDesc rows made with the seven-argument constructor. Their first three
            // arguments are 0, 1 and 2 in turn, and the remaining four are 0 in every row.
            eois = new ArrayList();
            eois.add(new EOIDesc(0L, 0L, 0L, 0L, 0L, 0L, 0L));
            eois.add(new EOIDesc(1L, 1L, 1L, 0L, 0L, 0L, 0L));
            eois.add(new EOIDesc(2L, 2L, 2L, 0L, 0L, 0L, 0L));

            // svcus stays empty and is handed to setCnts below; no element is ever added to it.
            svcus = new ArrayList();

            // geovers stays empty and is handed to setCntr below.
            geovers = new ArrayList();

            // owns stays empty and reaches setOwns near the end of the branch.
            owns = new ArrayList();

            // Three TypeDesc rows with ids 0, 1 and 2. Ids 0 and 1 share the same name and differ
            // only in detail, so name alone does not identify a type; the id does.
            types = new ArrayList();
            TypeDesc type = new TypeDesc();

            type.setDetail("Ordinary");
            type.setId(0L);
            type.setName("Bankomat");
            types.add(type);
            type = new TypeDesc();
            type.setDetail("Special");
            type.setId(1L);
            type.setName("Bankomat");
            types.add(type);
            type = new TypeDesc();
            type.setDetail("Branches");
            type.setId(2L);
            type.setName("Branches");
            types.add(type);

            // Address rows use the same id set as the geo table, 0 to 27 and 1000 to 1025, 54
            // rows. EOIGeo row n names addr n beside geo n, so the two tables must keep matching
            // ids.
            final ArrayList geoAddrs = new ArrayList();
            // One variable is reused as in the static builders; each block assigns a new AddrDesc
            // before setting fields.
            AddrDesc address = new AddrDesc();

            address.setId(0L);
            address.setCity("Banja Luka");
            // Country is 0 in every address. Notes, number and post are given empty strings rather
            // than left unset, so readers of these fields get a string and not the AddrDesc
            // default.
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 1");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 2");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(2L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 3");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(3L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 4");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(4L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 5");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(5L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 6");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(6L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 7");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(7L);
            address.setCity("Paprikovac");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 8");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(8L);
            address.setCity("Trn");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 9");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(9L);
            address.setCity("Trn");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 10");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(10L);
            address.setCity("Gradi\u0161ka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 11");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(11L);
            address.setCity("Gradi\u0161ka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 12");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(12L);
            address.setCity("Kozarska Dubica");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 13");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(13L);
            address.setCity("Lakta\u0161i");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 14");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(14L);
            address.setCity("Prijedor");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 15");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(15L);
            address.setCity("Prnjavor");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 16");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(16L);
            address.setCity("Srbac");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 17");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(17L);
            address.setCity("Novi Grad");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 18");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(18L);
            address.setCity("Trebinje");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 19");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(19L);
            address.setCity("Gacko");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 20");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(20L);
            address.setCity("Brod");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 21");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(21L);
            address.setCity("Tesli\u0107");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 22");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(22L);
            address.setCity("Bijeljina");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 23");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(23L);
            address.setCity("Bijeljina");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 24");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(24L);
            address.setCity("Sarajevo");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 25");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(25L);
            address.setCity("Pale");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 26");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(26L);
            address.setCity("Modri\u010da");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 27");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(27L);
            address.setCity("Ugljevik");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 28");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1000L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 29");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1001L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            // Addresses 1000 and 1001 share the same street and city text; only the id separates
            // them.
            address.setStreet("Example Street 29");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1002L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 30");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1003L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 31");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1004L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            // Address 1004 reuses the street text of address 7 with a different city, so the
            // street string cannot serve as a key either.
            address.setStreet("Example Street 8");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1005L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 32");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1006L);
            address.setCity("Banja Luka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 33");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1007L);
            address.setCity("Lakta\u0161i");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 34");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1008L);
            address.setCity("Gradi\ufffdka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 35");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1009L);
            address.setCity("Gradi\ufffdka");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 36");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1010L);
            address.setCity("Kozarska Dubica");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 37");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1011L);
            address.setCity("Prijedor");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 38");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1012L);
            address.setCity("Novi Grad");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 39");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1013L);
            address.setCity("Prnjavor");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 40");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1014L);
            address.setCity("Srbac");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 41");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1015L);
            address.setCity("Doboj");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 42");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1016L);
            address.setCity("Tesi\ufffd");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            // Address 1016 reuses address 21's street text, and address 1025 further down likewise
            // reuses address 20's.
            address.setStreet("Example Street 22");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1017L);
            address.setCity("Bijeljina");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 43");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1018L);
            address.setCity("Bjeljina");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 44");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1019L);
            address.setCity("Sarajevo");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 45");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1020L);
            address.setCity("Pale");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 46");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1021L);
            address.setCity("Trebinje");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 47");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1022L);
            address.setCity("Gacko");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 48");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1023L);
            address.setCity("Ljubinje");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 49");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1024L);
            address.setCity("Modri\ufffda");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 50");
            geoAddrs.add(address);
            address = new AddrDesc();
            address.setId(1025L);
            address.setCity("Brod");
            address.setCountry(0L);
            address.setNotes("");
            address.setNumber("");
            address.setPost("");
            address.setStreet("Example Street 21");
            geoAddrs.add(address);

            // Addresses and the two empty lists below are attached before the EOIGeo rows are
            // built. No later step in this method touches these three lists again.
            res.setAddrs(geoAddrs);
            // setCntr receives the empty geovers list rather than null.
            res.setCntr(geovers);
            // setCnts likewise receives the empty svcus list.
            res.setCnts(svcus);

            // EOIGeo rows join an eoi, an address and a geo location. There are 54 rows here, one
            // per address id and one per geo id.
            final ArrayList geolocs = new ArrayList();
            // Three variables share one role: eoiGeo3 builds only row 0, eoiGeo2 builds rows 1 to
            // 27, and eoiGeo builds rows 1000 to 1025. The null initial values are replaced before
            // any use.
            EOIGeo eoiGeo = null;
            EOIGeo eoiGeo2 = null;
            EOIGeo eoiGeo3 = null;

            eoiGeo3 = new EOIGeo();
            // In every EOIGeo row, addr, geo and id carry the same number, so row n reaches
            // address n and geo location n. For row 0, all three are 0 and eoi is 0 as well.
            eoiGeo3.setAddr(0L);
            eoiGeo3.setEoi(0L);
            eoiGeo3.setGeo(0L);
            eoiGeo3.setId(0L);
            geolocs.add(eoiGeo3);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(1L);
            // Rows 1 to 27 all carry eoi 0, like row 0, matching the eoi those ids have in
            // createIndProps.
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(1L);
            eoiGeo2.setId(1L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(2L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(2L);
            eoiGeo2.setId(2L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(3L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(3L);
            eoiGeo2.setId(3L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(4L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(4L);
            eoiGeo2.setId(4L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(5L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(5L);
            eoiGeo2.setId(5L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(6L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(6L);
            eoiGeo2.setId(6L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(7L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(7L);
            eoiGeo2.setId(7L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(8L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(8L);
            eoiGeo2.setId(8L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(9L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(9L);
            eoiGeo2.setId(9L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(10L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(10L);
            eoiGeo2.setId(10L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(11L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(11L);
            eoiGeo2.setId(11L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(12L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(12L);
            eoiGeo2.setId(12L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(13L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(13L);
            eoiGeo2.setId(13L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(14L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(14L);
            eoiGeo2.setId(14L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(15L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(15L);
            eoiGeo2.setId(15L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(16L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(16L);
            eoiGeo2.setId(16L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(17L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(17L);
            eoiGeo2.setId(17L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(18L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(18L);
            eoiGeo2.setId(18L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(19L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(19L);
            eoiGeo2.setId(19L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(20L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(20L);
            eoiGeo2.setId(20L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(21L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(21L);
            eoiGeo2.setId(21L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(22L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(22L);
            eoiGeo2.setId(22L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(23L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(23L);
            eoiGeo2.setId(23L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(24L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(24L);
            eoiGeo2.setId(24L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(25L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(25L);
            eoiGeo2.setId(25L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(26L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(26L);
            eoiGeo2.setId(26L);
            geolocs.add(eoiGeo2);
            eoiGeo2 = new EOIGeo();
            eoiGeo2.setAddr(27L);
            eoiGeo2.setEoi(0L);
            eoiGeo2.setGeo(27L);
            eoiGeo2.setId(27L);
            geolocs.add(eoiGeo2);

            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1000L);
            // From 1000 on, every EOIGeo row carries eoi 2, with no exception in this block.
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1000L);
            eoiGeo.setId(1000L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1001L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1001L);
            eoiGeo.setId(1001L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1002L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1002L);
            eoiGeo.setId(1002L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1003L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1003L);
            eoiGeo.setId(1003L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            // Trace for row 1004: addr 1004 is a Banja Luka address whose street text matches
            // address 7's. Geo 1004 is lat 44.77904510498047, lon 17.227163314819336. The two
            // IndProps rows for geo 1004 lead to prop 1004 (name) and prop 3004 (tel).
            eoiGeo.setAddr(1004L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1004L);
            eoiGeo.setId(1004L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1005L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1005L);
            eoiGeo.setId(1005L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1006L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1006L);
            eoiGeo.setId(1006L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1007L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1007L);
            eoiGeo.setId(1007L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1008L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1008L);
            eoiGeo.setId(1008L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1009L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1009L);
            eoiGeo.setId(1009L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1010L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1010L);
            eoiGeo.setId(1010L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1011L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1011L);
            eoiGeo.setId(1011L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1012L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1012L);
            eoiGeo.setId(1012L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1013L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1013L);
            eoiGeo.setId(1013L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1014L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1014L);
            eoiGeo.setId(1014L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1015L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1015L);
            eoiGeo.setId(1015L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1016L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1016L);
            eoiGeo.setId(1016L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1017L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1017L);
            eoiGeo.setId(1017L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1018L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1018L);
            eoiGeo.setId(1018L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1019L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1019L);
            eoiGeo.setId(1019L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1020L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1020L);
            eoiGeo.setId(1020L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1021L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1021L);
            eoiGeo.setId(1021L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1022L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1022L);
            eoiGeo.setId(1022L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1023L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1023L);
            eoiGeo.setId(1023L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1024L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1024L);
            eoiGeo.setId(1024L);
            geolocs.add(eoiGeo);
            eoiGeo = new EOIGeo();
            eoiGeo.setAddr(1025L);
            eoiGeo.setEoi(2L);
            eoiGeo.setGeo(1025L);
            eoiGeo.setId(1025L);
            geolocs.add(eoiGeo);

            // The EOIGeo list is attached once all 54 rows have been added.
            res.setEoigeo(geolocs);
            // These are the three EOIDesc rows built at the start of the branch.
            res.setEois(eois);
            // This true is replaced after the branch, so even for filterType 0 the caller receives
            // fullSet false.
            res.setFullSet(true);
            // The builder runs again on each call and produces a new list of 54 coordinate rows.
            res.setGeos(createGeoLocations());
            // 80 link rows are attached here, with ids 1000 to 1025 appearing twice.
            res.setIprops(createIndProps());
            // owns is the empty list created earlier in this branch.
            res.setOwns(owns);
            // 80 property rows are attached here: name entries and tel entries that share one list
            // and are told apart by key.
            res.setProps(createPropDescs());
            // sprops gets a new empty list built inline, so like the other empty fields it holds a
            // list rather than null.
            res.setSprops(new ArrayList());
            // These are the three TypeDesc rows with ids 0, 1 and 2.
            res.setTypes(types);
        }

        // Always overrides the flag set above
        res.setFullSet(false);

        // Returns the response: with every list filled for a filterType below 1, otherwise with
        // only LSnapId 1 and fullSet false set by this method.
        return res;
    }
}
