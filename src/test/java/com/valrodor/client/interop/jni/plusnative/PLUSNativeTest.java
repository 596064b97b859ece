/*
 * Exercises the PLUSNative bindings end to end against the loaded native library, one area per
 * test: dates, files, registry values, XML documents and encryption, HTTP calls, licence requests,
 * licences, system identifiers, network semaphores and sessions. Outputs come back through the
 * shared text, number and other holders, which each call overwrites, so every assertion reads them
 * right after the call that set them. The library is loaded once in load before any test runs.
 * Contexts come from the context helper, and ok turns any result other than SK_ERROR_NONE into a
 * failure.
 */
package com.valrodor.client.interop.jni.plusnative;

import static com.valrodor.client.interop.jni.plusnative.PLUSNative.*;
import static com.valrodor.client.interop.jni.plusnative.SK_FlagsConstants.*;
import static com.valrodor.client.interop.jni.plusnative.SK_ResultCode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.valrodor.client.interop.jni.plusnative.pointers.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.Set;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class PLUSNativeTest {

    /**
     * Short alias for SK_FLAGS_NONE, passed wherever a call takes no flags.
     */
    static final int NONE = SK_FLAGS_NONE;
    /**
     * JUnit 5 creates a new test instance per method by default, so these holders start empty in
     * each test even though each test reuses them for several outputs.
     */
    final SK_StringPointer text = new SK_StringPointer();
    final SK_IntPointer number = new SK_IntPointer();
    final SK_IntPointer other = new SK_IntPointer();
    /**
     * JUnit injects a fresh temporary directory per test; the file, XML, licence and semaphore
     * tests write there, so nothing carries over between tests.
     */
    @TempDir
    Path dir;

    // initialize() refuses architectures it has no module for, such as arm64.
    @BeforeAll
    static void load() throws Exception {
        // When initialize returns false, the Linux x64 library under target/test-classes is loaded
        // through an absolute path, as System.load requires, so the native methods can still be
        // called.
        if (!initialize()) {
            System.load(Path.of("target/test-classes/libs/linux64/libPLUSNative.so").toAbsolutePath().toString());
        }
    }

    /**
     * Every call whose result matters goes through here, so a wrong code fails with both the
     * expected and the actual constant shown.
     */
    static void ok(SK_ResultCode code) {
        assertEquals(SK_ERROR_NONE, code);
    }

    /**
     * Opens a context with the given value as the third argument to SK_ApiContextInitialize; tests
     * that need it disposed call dispose themselves.
     */
    static SK_ApiContext context(int productId) {
        SK_ApiContext context = new SK_ApiContext();
        ok(SK_ApiContextInitialize(NONE, false, productId, 7, "1.0", "key", context));
        return context;
    }

    /**
     * Parses value into a new document and fails the test at once on malformed XML, so XML setups
     * can be written inline.
     */
    static SK_XmlDoc xml(String value) {
        SK_XmlDoc doc = new SK_XmlDoc();
        ok(SK_XmlDocumentCreateFromString(NONE, value, doc));
        return doc;
    }

    /**
     * Reads a node's string into the shared text holder with the boolean true, unlike the false
     * read in xmlDocument, which drops the tab.
     */
    String value(SK_XmlDoc doc, String node) {
        ok(SK_XmlNodeGetValueString(NONE, doc, node, true, text));
        return text.getValue();
    }

    /**
     * Formats number, then other, separated by a space, so two outputs are checked in one
     * assertion, e.g. "2 1".
     */
    String pair() {
        return number.getValue() + " " + other.getValue();
    }

    @Test
    void initializeKnowsItsPlatforms() throws Exception {
        String arch = System.getProperty("os.arch");
        // initialize is expected to succeed exactly on the amd64 and x86_64 architecture names,
        // and the result-code lookup must then work.
        assertEquals(arch.equals("amd64") || arch.equals("x86_64"), initialize());
        ok(SK_ApiResultCodeToString(NONE, SK_ERROR_NONE, text));
        for (String[] property : new String[][] { { "os.name", "Plan 9" }, { "os.arch", "sparc" } }) {
            // Each fake property value is set, checked and restored in finally, so a failure
            // cannot leave the JVM reporting a false OS or architecture to later tests.
            String saved = System.setProperty(property[0], property[1]);
            try {
                assertFalse(initialize());
            } finally {
                System.setProperty(property[0], saved);
            }
        }
    }

    @Test
    void contextLifecycleAndResultText() {
        SK_ApiContext context = context(1);
        ok(SK_ApiContextSetFieldInt(context, NONE, SK_ApiContext_IntFields.SK_APICONTEXT_WEBSERVICE_READTIMEOUT, 5));
        ok(SK_ApiContextSetFieldString(context, NONE, SK_ApiContext_StringFields.SK_APICONTEXT_WEBSERVICE_PROXY, ""));
        ok(SK_ApiContextDispose(NONE, context));
        // A second dispose of the same context is expected to report SK_ERROR_INVALID_ARGUMENTS
        // rather than succeed again.
        assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_ApiContextDispose(NONE, context));
        // ResultCodeToString yields the constant's name, e.g. SK_ERROR_FILE_IO for code 3.
        SK_ApiResultCodeToString(NONE, SK_ERROR_INVALID_DATA, text);
        assertEquals("SK_ERROR_INVALID_DATA", text.getValue());
        SK_ApiResultCodeToString(NONE, SK_ERROR_FILE_IO, text);
        assertEquals("SK_ERROR_FILE_IO", text.getValue());
    }

    @Test
    void dateTime() {
        text.setValue("2024-02-28T10:30:00");
        // One day after 2024-02-28 must land on the leap day, 29 February.
        SK_DateTimeAddDays(NONE, text, 1);
        assertEquals("2024-02-29T10:30:00", text.getValue());
        // 10:30 plus 900 minutes is 01:30 on 1 March; the midnight flag is expected to move it to
        // 00:00, and comparing that with 23:59:59 the day before gives 1.
        SK_DateTimeAddMinutes(SK_FLAGS_DATETIME_TIME_AT_MIDNIGHT, text, 900);
        SK_DateTimeCompareStrings(NONE, text.getValue(), "2024-02-29T23:59:59", number);
        assertEquals("2024-03-01T00:00:00 1", text.getValue() + " " + number.getValue());
        SK_DateTimeGetCurrentString(NONE, text);
        // 2850 minutes ahead is 47.5 hours. Days remaining must count that as 2, and minutes
        // remaining as 2849 within 1, since some seconds pass between the calls.
        SK_DateTimeAddMinutes(NONE, text, 2 * 1440 - 30);
        SK_DateTimeDaysRemaining(NONE, text.getValue(), number);
        SK_DateTimeTimeRemaining(NONE, text.getValue(), other);
        assertEquals(2, number.getValue());
        assertEquals(2 * 1440 - 31, other.getValue(), 1);
        // %d/%m/%Y are strftime-style codes for day, month and year.
        SK_DateTimeToFormattedString(NONE, "2024-02-29T10:30:00", "%d/%m/%Y", text);
        assertEquals("29/02/2024", text.getValue());
        // Day 31 goes in and is expected to come back clamped to 29, the last day of February
        // 2024; month 13 is rejected.
        number.setValue(31);
        SK_DateTimeValidateApi(NONE, 2024, 2, number);
        assertEquals(29, number.getValue());
        assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_DateTimeValidateApi(NONE, 2024, 13, number));
        // A date with a space separator and no seconds is rejected as invalid data.
        assertEquals(SK_ERROR_INVALID_DATA, SK_DateTimeDaysRemaining(NONE, "2024-02-29 10:30", number));
    }

    @Test
    void files() throws Exception {
        // Paths are built as plain strings appended to the temporary directory.
        String file = dir + "/a.txt";
        SK_FileWriteAllText(NONE, file, "line");
        SK_FileReadAllText(NONE, file, text);
        assertEquals("line", text.getValue());
        // Octal 0100777 is a regular file with read, write and execute for owner, group and
        // others; reading unix:mode needs a POSIX file system.
        SK_PermissionsGrantControlToWorld(SK_FLAGS_PERMISSIONS_ALLOWEXECUTE, SK_PathType.SK_PATHTYPE_FILE, file);
        assertEquals(0100777, Files.getAttribute(Path.of(file), "unix:mode"));
        // A local path reports 0 and a double-slash share path reports 1.
        SK_FilePathIsRemote(NONE, file, number);
        SK_FilePathIsRemote(NONE, "//server/share/a.txt", other);
        assertEquals("0 1", pair());
        ok(SK_FileDelete(NONE, file));
        // After the delete, reading the same path must fail with SK_ERROR_FILE_IO.
        assertEquals(SK_ERROR_FILE_IO, SK_FileReadAllText(NONE, file, text));
    }

    @Test
    void registry() {
        // nanoTime makes the key unique, so a value stored by an earlier run cannot satisfy the
        // first read, which is expected to find nothing.
        String key = "Software\\Test\\" + System.nanoTime();
        assertEquals(SK_ERROR_REGISTRY_VALUE_MISSING, SK_RegistryValueGet(NONE, key, text));
        SK_RegistryValueSet(NONE, key, "value");
        SK_RegistryValueGet(NONE, key, text);
        assertEquals("value", text.getValue());
    }

    @Test
    void sessionCodeAndSystemDetection() throws Exception {
        SK_SessionCodeGenerate(NONE, text);
        // The session code must be exactly 32 upper-case hex characters.
        assertTrue(text.getValue().matches("[0-9A-F]{32}"));
        SK_ApiContext context = context(1);
        ok(SK_SystemRemoteSessionDetect(context, NONE, number));
        SK_SystemVirtualMachineDetect(context, NONE, number);
        // The result must be 1 exactly when the Linux cpuinfo flags contain hypervisor, which ties
        // this test to Linux.
        assertEquals(Files.readString(Path.of("/proc/cpuinfo")).contains(" hypervisor"), number.getValue() == 1);
        SK_ApiContextDispose(NONE, context);
        // Calls on a disposed context are rejected with SK_ERROR_INVALID_ARGUMENTS.
        assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_SystemVirtualMachineDetect(context, NONE, number));
    }

    @Test
    void xmlDocument() {
        SK_XmlDoc doc = xml("<License><Id>7</Id><Box/><Ratio/><Note/></License>");
        SK_DoublePointer ratio = new SK_DoublePointer();
        // Until is not in the source XML, so it is added under /License before its value is set.
        SK_XmlElementAddNew(NONE, doc, "/License", "Until", "");
        SK_XmlNodeSetValueDateTimeString(NONE, doc, "/License/Until", "2030-01-01T00:00:00");
        SK_XmlNodeSetValueInt(NONE, doc, "/License/Id", 42);
        SK_XmlNodeSetValueDouble(NONE, doc, "/License/Ratio", 2.25);
        SK_XmlNodeSetValueString(NONE, doc, "/License/Note", "a\tb");
        SK_XmlNodeGetValueInt(NONE, doc, "/License/Id", number);
        SK_XmlNodeGetValueDouble(NONE, doc, "/License/Ratio", ratio);
        // With false, the tab in a\tb is expected to be removed, so the read gives ab.
        SK_XmlNodeGetValueString(NONE, doc, "/License/Note", false, text);
        assertEquals("42 2.25 ab", number.getValue() + " " + ratio.getValue() + " " + text.getValue());
        ok(SK_XmlNodeGetValueDateTimeString(NONE, doc, "/License/Until", text));
        assertEquals("2030-01-01T00:00:00", text.getValue());
        SK_XmlDoc part = new SK_XmlDoc();
        // Copies the Id subtree into part and sets it at Box; the later reads show Box replaced by
        // that copy, leaving two Id elements and no Box.
        SK_XmlNodeGetDocument(NONE, doc, "/License/Id", part);
        SK_XmlNodeSetDocument(NONE, doc, "/License/Box", part);
        SK_XmlDocumentGetDocumentString(NONE, doc, text);
        // The document goes through a serialised string and a file so that LoadFile is tested;
        // part's handle is reused for the loaded copy.
        SK_FileWriteAllText(NONE, dir + "/doc.xml", text.getValue());
        ok(SK_XmlDocumentLoadFile(NONE, dir + "/doc.xml", part));
        // Id[2] is the copy placed where Box stood, holding the 42 set earlier.
        assertEquals("42", value(part, "/License/Id[2]"));
        assertEquals(SK_ERROR_XML_NODE_MISSING, SK_XmlNodeGetValueInt(NONE, part, "/License/Box", number));
        // Note holds text, so an int read is invalid data; an unclosed root element is rejected
        // the same way.
        assertEquals(SK_ERROR_INVALID_DATA, SK_XmlNodeGetValueInt(NONE, part, "/License/Note", number));
        assertEquals(SK_ERROR_INVALID_DATA, SK_XmlDocumentCreateFromString(NONE, "<License>", part));
    }

    @Test
    void xmlEncryption() {
        SK_ApiContext context = context(1);
        SK_XmlDoc encrypted = new SK_XmlDoc();
        SK_XmlDoc decrypted = new SK_XmlDoc();
        // Encrypting with true and then decrypting with false must fail; only matching booleans
        // restore the 7.
        SK_XmlDocumentEncryptRsa(context, NONE, true, xml("<License>7</License>"), encrypted);
        assertEquals(SK_ERROR_DECRYPTION_FAILED, SK_XmlDocumentDecryptRsa(context, NONE, false, encrypted, decrypted));
        ok(SK_XmlDocumentDecryptRsa(context, NONE, true, encrypted, decrypted));
        assertEquals("7", value(decrypted, "/License"));
    }

    @Test
    void httpAndXmlWebService() throws Exception {
        // Port 0 picks a free port. The handler echoes the request body with status 200, and
        // length 0 makes it send the body chunked.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "127.0.0.1:" + server.getAddress().getPort();
        SK_ApiContext context = context(1);
        SK_XmlDoc response = new SK_XmlDoc();
        try {
            // The echo returns the posted a=1 as text and the status in number, with the address
            // passed without a scheme.
            ok(SK_HttpRequest(context, NONE, url, "a=1", text, number));
            assertEquals("a=1 200", text.getValue() + " " + number.getValue());
            ok(SK_HttpConnectionTest(context, SK_FLAGS_USE_SSL, "http://" + url, null, text, number));
            assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_HttpRequest(context, SK_FLAGS_REQUIRE_SSL, "http://" + url, null, text, number));
            // The server echoes the request document, so the response's ResultCode is whatever was
            // sent: 0 succeeds and 3 gives SK_ERROR_WEBSERVICE_RETURNED_FAILURE.
            ok(SK_CallXmlWebService(context, NONE, url, xml("<R><ResultCode>0</ResultCode></R>"), response, other, number));
            assertEquals(SK_ERROR_WEBSERVICE_RETURNED_FAILURE, SK_CallXmlWebService(context, NONE, url, xml("<R><ResultCode>3</ResultCode></R>"), response, other, number));
            // From the last call, number holds the HTTP status 200 and other the ResultCode 3.
            assertEquals("200 3 3", pair() + " " + value(response, "/R/ResultCode"));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound.
            server.stop(0);
        }
        // With the server stopped, the same URL must give SK_ERROR_HTTP_CONNECTION_FAILED.
        assertEquals(SK_ERROR_HTTP_CONNECTION_FAILED, SK_HttpRequest(context, NONE, url, null, text, number));
        // The space and ampersand passed as arguments are encoded as well, and é becomes its two
        // UTF-8 bytes, %C3%A9.
        SK_HttpUrlEncodeString(NONE, "a b&c\u00e9", " ", "&", text);
        assertEquals("a%20b%26c%C3%A9", text.getValue());
    }

    @Test
    void soloRequests() {
        SK_ApiContext context = context(1);
        SK_XmlDoc request = new SK_XmlDoc();
        SK_SOLO_ActivateInstallationGetRequest(context, SK_FLAGS_USE_SSL, 1, "CODE", "KEY", 2, 3, true, "US", "CA", request, text);
        assertEquals("https://" + SK_CONST_WEBSERVICE_ACTIVATEINSTALLATION_URL, text.getValue());
        // The request is saved with contact details and loaded back into the same handle; the
        // activation key and the last name must survive the file round trip.
        SK_SOLO_ManualRequestFileSave(context, NONE, "Ada", "Lovelace", dir + "/request.xml", "ada@example.com", request);
        ok(SK_SOLO_ManualRequestFileLoad(context, NONE, dir + "/request.xml", request));
        assertEquals("KEY Lovelace", value(request, "/ActivateInstallationLicenseFile/activationKey") + " " + value(request, "//lastName"));
    }

    @Test
    void plus4Codes() {
        // Two calls must give the same positive value, so the code is stable across repeated
        // calls.
        SK_PLUS4_GenerateUserCode1Value(NONE, number);
        SK_PLUS4_GenerateUserCode1Value(NONE, other);
        assertTrue(number.getValue() > 0);
        assertEquals(number.getValue(), other.getValue());
        // Contexts made with 1 and 2 as the helper's productId must give different values.
        SK_PLUS4_GenerateUserCode2Value(context(1), NONE, number);
        SK_PLUS4_GenerateUserCode2Value(context(2), NONE, other);
        assertNotEquals(number.getValue(), other.getValue());
        // Encrypting 1234 with 99 must change it, and decrypting with 99 must restore it.
        SK_PLUS4_NEncrypt(NONE, 1234, 99, number);
        SK_PLUS4_NDecrypt(NONE, number.getValue(), 99, other);
        assertNotEquals(1234, number.getValue());
        assertEquals(1234, other.getValue());
        // Both outputs are 0 for this input; raising the fifth argument to 13 or the seventh to 24
        // is rejected as invalid arguments.
        ok(SK_PLUS4_ValidateTriggerCode(NONE, 1, 5555, 2026, 12, 16, 10, number, other));
        assertEquals("0 0", pair());
        assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_PLUS4_ValidateTriggerCode(NONE, 1, 5555, 2026, 13, 16, 10, number, other));
        assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_PLUS4_ValidateTriggerCode(NONE, 1, 5555, 2026, 12, 16, 24, number, other));
    }

    @Test
    void plus4RequestsAndResponses() {
        SK_ApiContext context = context(1);
        // The last three booleans, true, false and true, are expected to appear as 0/1 flags, with
        // optIn2 0 and optIn3 1 closing the PostRegData element.
        SK_PLUS4_PostRegDataRequest(context, NONE, 1, "CODE", "KEY", "Ada", "", "", "", "", "", "", "", "", "", "", true, false, true, text);
        assertTrue(text.getValue().contains("<optIn2>0</optIn2><optIn3>1</optIn3></PostRegData>"));
        // The response parser reads version into number and result into other.
        ok(SK_PLUS4_PostEvalDataResponse(context, NONE, "<R><version>2</version><result>1</result></R>", number, other));
        assertEquals("2 1", pair());
        // A body that is not XML is invalid data, and a body without result reports a missing
        // node.
        assertEquals(SK_ERROR_INVALID_DATA, SK_PLUS4_PostRegDataResponse(context, NONE, "version=1", number));
        assertEquals(SK_ERROR_XML_NODE_MISSING, SK_PLUS4_PostEvalDataResponse(context, NONE, "<R><version>1</version></R>", number, other));
        SK_ApiContextDispose(NONE, context);
        // After dispose, even valid XML is rejected because the context is no longer usable.
        assertEquals(SK_ERROR_INVALID_ARGUMENTS, SK_PLUS4_PostRegDataResponse(context, NONE, "<R><version>1</version></R>", number));
    }

    @Test
    void evaluationLicense() {
        SK_ApiContext context = context(1);
        SK_XmlDoc license = new SK_XmlDoc();
        // A 30-day licence is saved, dropped from the context and reloaded from the file; between
        // the drop and the reload no licence is loaded.
        SK_PLUS_LicenseCreateNew(context, NONE, 30, license);
        SK_PLUS_LicenseFileSave(context, NONE, dir + "/license.xml", license);
        SK_PLUS_LicenseDispose(context, NONE);
        assertEquals(SK_ERROR_LICENSE_NOT_LOADED, SK_PLUS_LicenseGetXmlDocument(context, NONE, license));
        ok(SK_PLUS_LicenseFileLoad(context, NONE, dir + "/license.xml"));
        ok(SK_PLUS_LicenseGetXmlDocument(context, NONE, license));
        // The expiration, read back through the XML document, must be exactly 30 days away.
        SK_XmlNodeGetValueDateTimeString(NONE, license, "/License/expirationDate", text);
        SK_DateTimeDaysRemaining(NONE, text.getValue(), number);
        assertEquals(30, number.getValue());
        SK_PLUS_LicenseProductOptionSetType(context, NONE, SK_ProductOptionType.SK_PRODUCTOPTIONTYPE_SOLO);
        SK_PLUS_LicenseProductOptionGetType(context, NONE, number);
        assertEquals(SK_ProductOptionType.SK_PRODUCTOPTIONTYPE_SOLO.toInt(), number.getValue());
        // 11 is added twice, so count reports 2 distinct aliases and total reports 3 additions.
        for (String alias : new String[] { "11", "22", "11" }) {
            SK_PLUS_LicenseAliasAdd(context, NONE, alias);
        }
        SK_PLUS_LicenseAliasGetCount(context, NONE, number);
        SK_PLUS_LicenseAliasGetTotal(context, NONE, other);
        assertEquals("2 3", pair());
    }

    @Test
    void systemIdentifiers() {
        SK_ApiContext context = context(1);
        // The computer-name algorithm adds one identifier under the name machine; the custom one
        // added next makes two.
        SK_PLUS_SystemIdentifierAlgorithmAddCurrentIdentifiers(context, NONE, SK_SystemIdentifierAlgorithm.SK_SYSTEMIDENTIFIER_ALGORITHM_COMPUTERNAME, "machine", number);
        assertEquals(1, number.getValue());
        SK_PLUS_SystemIdentifierAddCurrentIdentifier(context, NONE, "v1", "given", "machine");
        SK_XmlDoc ids = new SK_XmlDoc();
        SK_XmlDoc license = new SK_XmlDoc();
        SK_PLUS_SystemIdentifierCurrentGetContents(context, NONE, ids);
        SK_PLUS_LicenseCreateNew(context, NONE, 30, license);
        SK_XmlElementAddNew(NONE, license, "/License", "SystemIdentifiers", "");
        // The current identifiers are placed into a new licence under a SystemIdentifiers element,
        // which is then loaded so the comparison has stored values to match.
        SK_XmlNodeSetDocument(NONE, license, "/License/SystemIdentifiers", ids);
        SK_PLUS_LicenseLoad(context, NONE, license);
        // Both identifiers match, giving 2 2.
        ok(SK_PLUS_SystemIdentifierCompare(context, NONE, "machine", number, other));
        assertEquals("2 2", pair());
        // Changing the first stored value and reloading the licence drops the matches to 1 of 2.
        SK_XmlNodeSetValueString(NONE, license, "//SystemIdentifier[1]/value", "changed");
        SK_PLUS_LicenseLoad(context, NONE, license);
        SK_PLUS_SystemIdentifierCompare(context, NONE, "machine", number, other);
        assertEquals("2 1", pair());
    }

    @Test
    void networkSemaphore() {
        // Three contexts compete for a limit of 2 with the same name and folder, so the third open
        // must fail while both slots are held.
        SK_ApiContext[] contexts = { context(1), context(1), context(1) };
        String folder = dir.toString();
        ok(SK_PLUS_NetworkSemaphoreOpen(contexts[0], NONE, 2, "app", folder, "", "", text));
        ok(SK_PLUS_NetworkSemaphoreOpen(contexts[1], NONE, 2, "app", folder, "", "", text));
        assertEquals(SK_ERROR_NETWORK_SEMAPHORE_LOCK_FAILED, SK_PLUS_NetworkSemaphoreOpen(contexts[2], NONE, 2, "app", folder, "", "", text));
        SK_IntPointer available = new SK_IntPointer();
        // Seen from the second context: 2 in use, 2 allowed, 0 available.
        SK_PLUS_NetworkSemaphoreStatistics(contexts[1], NONE, "", "", number, other, available);
        assertEquals("2 2 0", pair() + " " + available.getValue());
        ok(SK_PLUS_NetworkSemaphoreVerify(contexts[1], NONE));
        // Disposing the first context frees a slot for the third.
        SK_PLUS_NetworkSemaphoreDispose(contexts[0], NONE);
        ok(SK_PLUS_NetworkSemaphoreOpen(contexts[2], NONE, 2, "app", folder, "", "", text));
        // A stray app.7 file is created; cleanup must remove it and leave only the two slot files,
        // app.0 and app.1.
        SK_FileWriteAllText(NONE, folder + "/app.7", "");
        SK_PLUS_NetworkSemaphoreCleanup(contexts[2], NONE, "app", folder, 0);
        assertEquals(Set.of("app.0", "app.1"), Set.of(dir.toFile().list()));
    }

    @Test
    void networkSession() {
        SK_ApiContext context = context(1);
        SK_XmlDoc current = new SK_XmlDoc();
        // Loading a file that does not exist fails with SK_ERROR_FILE_IO.
        assertEquals(SK_ERROR_FILE_IO, SK_PLUS_NetworkSessionLoad(context, NONE, dir + "/none.xml"));
        ok(SK_PLUS_NetworkSessionOpen(context, NONE, xml("<Session>1</Session>")));
        // Polling replaces the current session document, so it then reads 2.
        ok(SK_PLUS_NetworkSessionPoll(context, NONE, xml("<Session>2</Session>")));
        SK_PLUS_NetworkSessionGetCurrent(context, NONE, current);
        assertEquals("2", value(current, "/Session"));
        SK_PLUS_NetworkSessionClose(context, NONE);
        // After close, polling is refused with SK_ERROR_NETWORK_SESSION_NOT_OPEN.
        assertEquals(SK_ERROR_NETWORK_SESSION_NOT_OPEN, SK_PLUS_NetworkSessionPoll(context, NONE, current));
    }
}
