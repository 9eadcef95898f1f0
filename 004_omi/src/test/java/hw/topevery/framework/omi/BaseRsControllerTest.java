/*
 * Integration test that starts a Spring Boot web server on a random port with EchoController
 * mapped at /rs. The controller is both the BaseRsController endpoint and the RuntimeService it
 * serves. ReverseRuntimeService clients call its plain, upload and download handlers. A hand-built
 * RsContent posted to /rs/executeCore checks that the answer's data is compressed unless the
 * request opts out. The last test expects a wrong header and exceptions thrown by handlers to come
 * back as results with success false and the message, not as HTTP failures.
 */
package hw.topevery.framework.omi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hw.topevery.framework.DataResult;
import hw.topevery.framework.Utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excluding DataSourceAutoConfiguration lets the context start without a database.
 */
@SpringBootTest(classes = BaseRsControllerTest.EchoController.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class BaseRsControllerTest {

    // a library caller's server: its own RuntimeService behind a BaseRsController
    @RestController
    @RequestMapping("/rs")
    @EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
    static class EchoController extends BaseRsController implements RuntimeService {

        @Override
        protected RuntimeService getInst() {
            return this;
        }

        @Override
        public boolean checkHeader(RsHeader header) {
            // A header is accepted only when both uid and pwd equal those of RsHeader.chkVal. With
            // a wrong pwd, the test expects a refusal whose msg mentions RsHeader.
            return header != null && RsHeader.chkVal.uid.equals(header.uid) && RsHeader.chkVal.pwd.equals(header.pwd);
        }

        /**
         * Every handler calls this first, so SYS_KEEP fails in all three. The tests expect the
         * Chinese message back unchanged as msg.
         */
        private static void check(RsPara para) throws Exception {
            if (para.actTypeVal == ActTypeConst.SYS_KEEP) {
                throw new Exception("不支持的操作");
            }
        }

        @Override
        public String executeCore(RsPara para) throws Exception {
            check(para);
            // The JSON is echoed unchanged behind a prefix, so the client's data can be compared
            // exactly.
            return "echo " + para.dataJsonVal;
        }

        @Override
        public String executeCoreUpload(RsPara para, MultipartFile file) throws Exception {
            check(para);
            // Answers the part's file name and its bytes as UTF-8 text, e.g. "a.txt hello".
            return file.getOriginalFilename() + " " + new String(file.getBytes(), StandardCharsets.UTF_8);
        }

        @Override
        public RsDownloadResult executeCoreDownload(RsPara para) throws Exception {
            check(para);
            RsDownloadResult res = new RsDownloadResult();
            res.dataJsonVal = "{\"size\": 5}";
            // The result data travels separately from the body. This action sets a fileName header
            // of "a+b.txt" and writes "hello". The client is expected to report the name as "a
            // b.txt", with the plus read as a space.
            res.writeAction = response -> {
                response.setHeader("fileName", "a+b.txt");
                try {
                    response.getOutputStream().write("hello".getBytes(StandardCharsets.UTF_8));
                } catch (IOException ex) {
                    // Runtime wrapping is needed because the lambda cannot throw the checked
                    // IOException.
                    throw new RuntimeException(ex);
                }
            };
            return res;
        }
    }

    /**
     * Filled with the random port the server bound to. Every request URL is built from it.
     */
    @LocalServerPort
    int port;

    private RsPara para(int actTypeVal) {
        RsPara para = new RsPara();
        para.actTypeVal = actTypeVal;
        // The Chinese text checks that the data survives encoding and, by default, compression on
        // the round trip.
        para.dataJsonVal = "{\"name\": \"城市\"}";
        return para;
    }

    @Test
    void clientCallsEachHandler() throws Exception {
        ReverseRuntimeService client = ReverseRuntimeService.getVal("http://localhost:" + port + "/rs");

        DataResult<String> core = client.executeCore(para(ActTypeConst.CLOUD_CFG_SYN), 5000);
        assertTrue(core.success);
        assertEquals("echo {\"name\": \"城市\"}", core.data);

        // The part key is the one under which the server expects the uploaded file.
        DataResult<String> upload = client.executeCoreUpload(para(ActTypeConst.FMP_File_Upload), 5000,
                builder -> builder.addBinaryBody(RsConst.HTTP_REQUEST_PART_KEY, "hello".getBytes(StandardCharsets.UTF_8), ContentType.DEFAULT_BINARY, "a.txt"));
        assertEquals("a.txt hello", upload.data);

        List<String> files = new ArrayList<>();
        // The callback receives the download entity. A list collects its file name and body
        // because the lambda cannot assign a local variable.
        DataResult<String> download = client.executeCoreDownload(para(ActTypeConst.FMP_File_Download), 5000, entity -> {
            try {
                files.add(entity.fileName + " " + EntityUtils.toString(entity.httpEntity));
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        });
        assertEquals("{\"size\": 5}", download.data);
        assertEquals("[a b.txt hello]", files.toString());
    }

    @Test
    void answerIsZippedUnlessAskedNotTo() throws Exception {
        // With isNotZipDataJsonVal false, the answer must report isZipDataJsonVal true and needs
        // Utility.stringDecompress. With true, dataJsonVal arrives plain.
        for (boolean isNotZip : new boolean[]{false, true}) {
            RsContent content = new RsContent();
            content.header = RsHeader.chkVal;
            content.content = para(ActTypeConst.CLOUD_CFG_SYN);
            content.isNotZipDataJsonVal = isNotZip;
            List<RsResult> results = new ArrayList<>();
            // Posting the JSON directly, rather than through the client, lets the test set the zip
            // flag itself. The response callback parses the body into RsResult.
            Utility.httpPostReqData("http://localhost:" + port + "/rs/executeCore", 5000,
                    message -> message.addHeader("Content-Type", "application/json;charset=UTF-8"), Utility.jsonSerialize(content), response -> {
                        try {
                            results.add(Utility.jsonDeserialize(EntityUtils.toString(response.getEntity()), RsResult.class));
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    });
            RsResult res = results.get(0);
            assertEquals(!isNotZip, res.isZipDataJsonVal);
            assertEquals("echo {\"name\": \"城市\"}", isNotZip ? res.dataJsonVal : Utility.stringDecompress(res.dataJsonVal));
        }
    }

    @Test
    void wrongHeaderAndFailuresAnswerNotSuccess() throws Exception {
        RsHeader header = new RsHeader();
        header.uid = RsHeader.chkVal.uid;
        header.pwd = "wrong";
        // Keeps the valid uid but changes pwd, so only the password check fails.
        ReverseRuntimeService stranger = ReverseRuntimeService.getVal("http://127.0.0.1:" + port + "/rs", header);
        DataResult<String> refused = stranger.executeCore(para(ActTypeConst.CLOUD_CFG_SYN), 5000);
        assertFalse(refused.success);
        assertTrue(refused.msg.contains("RsHeader"));
        // A null callback is passed because the call is expected to fail. Only success is checked.
        assertFalse(stranger.executeCoreDownload(para(ActTypeConst.FMP_File_Download), 5000, null).success);

        ReverseRuntimeService client = ReverseRuntimeService.getVal("http://localhost:" + port + "/rs");
        assertEquals("不支持的操作", client.executeCore(para(ActTypeConst.SYS_KEEP), 5000).msg);
        assertEquals("不支持的操作", client.executeCoreUpload(para(ActTypeConst.SYS_KEEP), 5000,
                builder -> builder.addBinaryBody(RsConst.HTTP_REQUEST_PART_KEY, new byte[1], ContentType.DEFAULT_BINARY, "a.txt")).msg);
        // the answer travels in a response header: its Chinese message must arrive intact
        DataResult<String> download = client.executeCoreDownload(para(ActTypeConst.SYS_KEEP), 5000, null);
        assertFalse(download.success);
        assertEquals("不支持的操作", download.msg);
    }
}
