package server;

import static org.junit.Assert.assertEquals;
import static server.TestServer.field;
import static server.TestServer.post;

import org.junit.BeforeClass;
import org.junit.Test;

public class BackendServerTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    @Test
    public void smsCodeMustMatch() {
        post("/gps/appSendSMS/sendSMS", "phone", "13700000001", "type", "gps");
        String code = TestServer.smsCode("13700000001");
        assertEquals("0", field(post("/gps/appSendSMS/CheckSMS", "phone", "13700000001", "check", "x" + code), "result"));
        assertEquals("1", field(post("/gps/appSendSMS/CheckSMS", "phone", "13700000001", "check", code), "result"));
    }

    @Test
    public void secondLoginEndsTheFirstSession() {
        String phone = "13700000002";
        post("/gps/appSendSMS/sendSMS", "phone", phone, "type", "gps");
        post("/gps/appSendSMS/CheckSMS", "phone", phone, "check", TestServer.smsCode(phone));
        String id = field(post("/gps/appGpsMember/saveMember", "PHONE", phone, "PHONE_TYPE", "x", "SOFTWARE_TYPE", "y"), "memberId");
        post("/gps/appGpsMember/saveUser", "MEMBER_ID", id, "USER_NAME", phone, "PASSWORD", "pw1234");
        String first = field(post("/gps/appGpsMember/login", "LOGINNAME", phone, "PASSWORD", "pw1234"), "SESSION_ID");
        String second = field(post("/gps/appGpsMember/login", "LOGINNAME", phone, "PASSWORD", "pw1234"), "SESSION_ID");
        assertEquals("-1", field(post("/gps/appGpsConnect/imei", "MEMBER_ID", id, "SESSION_ID", first), "result"));
        assertEquals("1", field(post("/gps/appGpsConnect/imei", "MEMBER_ID", id, "SESSION_ID", second), "result"));
    }
}
