package com.welnelix.careu;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionContext;
import com.welnelix.careu.actions.UserVO;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Runs actions through the shipped struts.xml and Spring context against MariaDB and Redis.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:applicationContext.xml")
public abstract class ActionTestSupport extends StrutsSpringJUnit4TestCase<Object> {

    @Resource(name = "dataSource")
    private DataSource dataSource;

    protected JdbcTemplate jdbc() {
        // A new template is made per call over the shared data source; it keeps no connection
        // between calls.
        return new JdbcTemplate(dataSource);
    }

    /** Inserts a fixture row that no job writes and returns its generated id. */
    protected long insert(final String sql, final Object... args) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbc().update(con -> {
            // The id comes from the generated key, so the table needs an auto-increment column, or
            // getKey() is null and longValue() throws.
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameter indexes start at 1.
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /** Calls an action URL with name/value parameters in the same session as the calls before it. */
    protected String call(String uri, String... params) throws Exception {
        // Only the session carries over. The request and response are new, so the parameters and
        // output of the previous call do not leak in.
        MockHttpSession session = (MockHttpSession) request.getSession();
        request = new MockHttpServletRequest(servletContext);
        request.setSession(session);
        response = new MockHttpServletResponse();
        // This drops the previous action's context so it is not reused for this request.
        ActionContext.setContext(null);
        // params are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        return executeAction(uri);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> json(String uri, String... params) throws Exception {
        // Gson maps JSON objects to maps and JSON numbers to Double.
        return new Gson().fromJson(call(uri, params), Map.class);
    }

    /** Puts a user of user_info into the session as the logged-in user. */
    protected void loginAs(long uid) {
        // The session user is built from a map that holds only uid.
        UserVO user = new UserVO(java.util.Collections.<String, Object>singletonMap("uid", uid));
        request.getSession().setAttribute("CURRENT_LOGIN_USER", user);
    }

    /** A fresh 11-digit mobile number. */
    protected static String newMobile() {
        // This takes microseconds mod 10^8 padded to 8 digits: 123456789012 µs gives
        // "13956789012". Numbers repeat every 100 s.
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }
}
