/*
 * Console check that builds two lists of four sample entities and converts the list holding both
 * with NetSet.convert and the first list alone with NetSet.convert2. Each result is serialized to
 * JSON with fastjson and both strings are printed.
 */
package hw.topevery.framework.table;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TableTest {

    public static void test() {
        List<List<?>> root = new ArrayList<>();

        List<TestEntity1> objects1 = new ArrayList<>();
        // The loop runs for i = 0 through 3, giving four entities per list.
        for (int i = 0; i <= 3; i++) {
            TestEntity1 obj = TestEntity1.create(i, String.format("%s_设备号", i));
            objects1.add(obj);
        }
        root.add(objects1);

        List<TestEntity2> objects2 = new ArrayList<>();
        for (int i = 0; i <= 3; i++) {
            TestEntity2 obj = TestEntity2.create(i, String.format("%s_Name", i));
            objects2.add(obj);
        }
        root.add(objects2);

        NetSet netSet1 = NetSet.convert(root);
        String json1 = JSONObject.toJSONString(netSet1);

        NetSet netSet2 = NetSet.convert2(objects1);
        String json2 = JSONObject.toJSONString(netSet2);

        System.out.println("json1：" + json1);
        System.out.println("json2：" + json2);
    }

    /**
     * Sample entity whose two public fields, c_fid and c_client_key, become the converted columns.
     */
    public static final class TestEntity1 {

        public TestEntity1() {
        }

        public TestEntity1(Integer c_fid, String c_client_key) {
            this.c_fid = c_fid;
            this.c_client_key = c_client_key;
        }

        public static TestEntity1 create(Integer c_fid, String c_client_key) {
            return new TestEntity1(c_fid, c_client_key);
        }

        public Integer c_fid;
        public String c_client_key;
    }

    /**
     * Sample entity sharing c_fid with TestEntity1 but adding c_name, so the two lists have
     * different columns.
     */
    public static final class TestEntity2 {

        public TestEntity2() {
        }

        public TestEntity2(Integer c_fid, String c_name) {
            this.c_fid = c_fid;
            this.c_name = c_name;
        }

        public static TestEntity2 create(Integer c_fid, String c_name) {
            return new TestEntity2(c_fid, c_name);
        }

        public Integer c_fid;
        public String c_name;
    }

}
