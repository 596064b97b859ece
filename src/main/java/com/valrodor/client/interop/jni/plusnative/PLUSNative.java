/*
 * Loads the bundled native library that matches the running JVM, and declares the static native
 * entry points into it. initialize picks a resource path from the os.name and os.arch properties,
 * copies that resource to a temporary file and loads it with System.load; on Dalvik it calls
 * System.loadLibrary directly instead. initialize has to succeed before any native method here is
 * called, because calling a native method whose library is not loaded throws UnsatisfiedLinkError.
 * Every native method returns an SK_ResultCode, and any further output comes back through the
 * holder objects the caller passes in. Most of them also take an SK_ApiContext.
 */
package com.valrodor.client.interop.jni.plusnative;

import com.valrodor.client.interop.jni.plusnative.pointers.SK_ApiContext;
import com.valrodor.client.interop.jni.plusnative.pointers.SK_DoublePointer;
import com.valrodor.client.interop.jni.plusnative.pointers.SK_IntPointer;
import com.valrodor.client.interop.jni.plusnative.pointers.SK_StringPointer;
import com.valrodor.client.interop.jni.plusnative.pointers.SK_XmlDoc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static class that contains native JNI calls to the API methods contained in the PLUSNative DLL/Shared Library for Windows, Mac OSX and Linux.
 */

public class PLUSNative {

    // Loads the native module (DLL on Windows, Shared Library on Mac OSX and Linux)
    // The native module supports the following architectures/platforms:
    //
    // Windows  x86    x86-64
    // Mac OSX  x86    x86-64
    // Linux    x86    x86-64
    //

    /**
     * Initializes the native module by copying the Windows DLL, Mac OSX Shared Library or Linux Shared Library module to a temp file and loading it into the JVM.
     *
     * @return Returns true if the module was successfully initialized or false if initialization failed.
     * @throws IOException If any I/O error occurs.
     */
    public static boolean initialize() throws IOException {
        // On Dalvik the library is resolved by name, so none of the lookup or temp-file copying
        // below runs and true is returned at once. A load failure there surfaces as
        // UnsatisfiedLinkError rather than as false.
        if (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
            System.loadLibrary("plusnative");
            return true;
        }
        // os names the resource folder, ext the file extension and ver the bitness suffix of that
        // folder. osname is reused as the file-name prefix once the platform has been matched.
        String os;
        String ext;
        String ver;
        String osname = System.getProperty("os.name").toLowerCase();
        // Windows is tested first, then Mac, then the Unix-like names, each as a substring of the
        // lower-cased os.name. For example "windows 10" gives win, "mac os x" gives osx and
        // "linux" gives linux. Windows files get no prefix, and the other two get "lib".
        if (osname.indexOf("win") >= 0) {
            os = "win";
            ext = ".dll";
            osname = "";
        } else if (osname.indexOf("mac") >= 0) {
            os = "osx";
            ext = ".jnilib";
            osname = "lib";
        } else if ((osname.indexOf("nix") >= 0) || (osname.indexOf("nux") >= 0) || (osname.indexOf("aix") >= 0)) {
            os = "linux";
            ext = ".so";
            osname = "lib";
        } else {
            // An operating system whose name matches none of the substrings above makes
            // initialization report false rather than throw.
            return false;
        }
        // Only four exact os.arch values are accepted: amd64 or x86_64 give 64, and x86 or i386
        // give 32. Anything else, for example aarch64, returns false. This check runs before the
        // Mac override below, so it applies on Mac as well.
        String arch = System.getProperty("os.arch").toLowerCase();
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            ver = "64";
        } else if (arch.equals("x86") || arch.equals("i386")) {
            ver = "32";
        } else {
            return false;
        }
        // Mac resources sit in one folder with no bitness suffix, so ver is cleared only after the
        // architecture has passed the check.
        if (os.equals("osx")) {
            ver = "";
        }
        // Builds an absolute class-path resource name. For example, 64-bit Linux gives
        // /libs/linux64/libPLUSNative.so, 32-bit Windows gives /libs/win32/PLUSNative.dll, and Mac
        // gives /libs/osx/libPLUSNative.jnilib.
        String modpath = String.format("/libs/%s%s/%sPLUSNative%s", os, ver, osname, ext);
        try {
            InputStream fstrm = PLUSNative.class.getResourceAsStream(modpath);
            // getResourceAsStream returns null when the class path holds no such resource, and
            // that case is reported as false instead of an exception.
            if (fstrm == null) {
                return false;
            }
            // The copy is named from the temp directory, the current System.nanoTime value and the
            // extension, for example <tmpdir>/123456789-PLUSNative.so. The stamp varies from call
            // to call. The name needs no lib prefix because System.load takes a full path, not a
            // library name.
            modpath = String.format("%s/%d-PLUSNative%s", System.getProperty("java.io.tmpdir"), System.nanoTime(), ext);
            File tmpfile = new File(modpath);
            OutputStream tstrm = new FileOutputStream(tmpfile);
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. Only
            // len bytes are written on each pass, because a read can fill less than the whole
            // buffer.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fstrm.read(buffer)) != -1) {
                tstrm.write(buffer, 0, len);
            }
            fstrm.close();
            // The copy is flushed and closed before loading, so the loader sees the complete file.
            tstrm.flush();
            tstrm.close();
            // System.load needs the absolute path of the copied file. If that file cannot be
            // loaded into this JVM, it throws UnsatisfiedLinkError, which the catch below does not
            // handle, so the method exits by that error.
            System.load(tmpfile.getAbsolutePath());
            // The temp copy is removed once loaded. The boolean result of delete is not checked,
            // so a file that stays behind does not change the returned value.
            tmpfile.delete();
        } catch (IOException e) {
            // An I/O failure while reading the resource or writing the copy is printed to standard
            // error and reported as false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // PLUS APICONTEXT API Methods
    public static native SK_ResultCode SK_ApiContextDispose(int flags, SK_ApiContext apiContext);
    /**
     * SK_ApiContextInitialize takes the product id, option id, version string and envelope key in
     * one call, plus a switch for the SQL license store. Its last argument is the context holder
     * that the other methods are given afterwards. SK_ApiContextDispose, declared just above,
     * takes that same holder, and SK_FlagsConstants has a group of dispose flags named for it.
     */
    public static native SK_ResultCode SK_ApiContextInitialize(int flags, boolean sqlLicenseStore, int productId, int productOptionId, String productVersion, String envelopeKey, SK_ApiContext apiContext);
    /**
     * The two field setters name their target by a constant of SK_ApiContext_IntFields or
     * SK_ApiContext_StringFields, so only members of those enums can be chosen.
     */
    public static native SK_ResultCode SK_ApiContextSetFieldInt(SK_ApiContext apiContext, int flags, SK_ApiContext_IntFields field, int value);
    public static native SK_ResultCode SK_ApiContextSetFieldString(SK_ApiContext apiContext, int flags, SK_ApiContext_StringFields field, String value);

    // PLUS SDK WRAPPER Methods
    public static native SK_ResultCode SK_ApiResultCodeToString(int flags, SK_ResultCode resultCode, SK_StringPointer result);
    /**
     * SK_CallXmlWebService gives back three separate results: its own SK_ResultCode, the service
     * result code in one SK_IntPointer, and the HTTP status in another. Each one has to be checked
     * on its own.
     */
    public static native SK_ResultCode SK_CallXmlWebService(SK_ApiContext apiContext, int flags, String url, SK_XmlDoc requestDoc, SK_XmlDoc responseDoc, SK_IntPointer resultCode, SK_IntPointer httpStatus);
    /**
     * SK_DateTimeAddDays and SK_DateTimeAddMinutes take the date in a string holder and have no
     * separate result parameter, so that holder serves as both input and output.
     */
    public static native SK_ResultCode SK_DateTimeAddDays(int flags, SK_StringPointer dateTime, int numDays);
    public static native SK_ResultCode SK_DateTimeAddMinutes(int flags, SK_StringPointer dateTime, int numMinutes);
    /**
     * The comparison and remaining-time queries take plain date strings and return their answer as
     * an int in the holder.
     */
    public static native SK_ResultCode SK_DateTimeCompareStrings(int flags, String dateTime1, String dateTime2, SK_IntPointer result);
    public static native SK_ResultCode SK_DateTimeDaysRemaining(int flags, String futureDateTime, SK_IntPointer result);
    public static native SK_ResultCode SK_DateTimeGetCurrentString(int flags, SK_StringPointer result);
    public static native SK_ResultCode SK_DateTimeTimeRemaining(int flags, String futureDateTime, SK_IntPointer result);
    public static native SK_ResultCode SK_DateTimeToFormattedString(int flags, String dateTime, String format, SK_StringPointer result);
    /**
     * SK_DateTimeValidateApi takes year and month by value but the day through a holder, so the
     * day can be handed back with a different value.
     */
    public static native SK_ResultCode SK_DateTimeValidateApi(int flags, int year, int month, SK_IntPointer day);
    public static native SK_ResultCode SK_FileDelete(int flags, String filePath);
    public static native SK_ResultCode SK_FilePathIsRemote(int flags, String filePath, SK_IntPointer isRemote);
    public static native SK_ResultCode SK_FileReadAllText(int flags, String filePath, SK_StringPointer result);
    public static native SK_ResultCode SK_FileWriteAllText(int flags, String filePath, String text);
    /**
     * Both HTTP calls share one signature. The response text comes back in a string holder and the
     * HTTP status in an int holder, apart from the returned SK_ResultCode.
     */
    public static native SK_ResultCode SK_HttpConnectionTest(SK_ApiContext apiContext, int flags, String url, String data, SK_StringPointer result, SK_IntPointer httpResult);
    public static native SK_ResultCode SK_HttpRequest(SK_ApiContext apiContext, int flags, String url, String data, SK_StringPointer result, SK_IntPointer httpResult);
    public static native SK_ResultCode SK_HttpUrlEncodeString(int flags, String value, String isoEncodeChars, String specialEncodeChars, SK_StringPointer encodedString);
    public static native SK_ResultCode SK_PermissionsGrantControlToWorld(int flags, SK_PathType pathType, String path);
    public static native SK_ResultCode SK_RegistryValueGet(int flags, String key, SK_StringPointer result);
    public static native SK_ResultCode SK_RegistryValueSet(int flags, String key, String value);
    public static native SK_ResultCode SK_SessionCodeGenerate(int flags, SK_StringPointer sessionCode);
    public static native SK_ResultCode SK_SystemRemoteSessionDetect(SK_ApiContext apiContext, int flags, SK_IntPointer remote);
    public static native SK_ResultCode SK_SystemVirtualMachineDetect(SK_ApiContext apiContext, int flags, SK_IntPointer vm);
    /**
     * XML documents live in caller-supplied SK_XmlDoc holders that are filled by create, load,
     * decrypt or encrypt, and SK_XmlDocumentDispose takes a holder back. Encrypt and decrypt both
     * take the source document before the destination.
     */
    public static native SK_ResultCode SK_XmlDocumentCreateFromString(int flags, String value, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_XmlDocumentDecryptRsa(SK_ApiContext apiContext, int flags, boolean useSignatureKey, SK_XmlDoc encryptedXmlDoc, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_XmlDocumentDispose(int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_XmlDocumentEncryptRsa(SK_ApiContext apiContext, int flags, boolean useSignatureKey, SK_XmlDoc xmlDoc, SK_XmlDoc encryptedXmlDoc);
    public static native SK_ResultCode SK_XmlDocumentGetDocumentString(int flags, SK_XmlDoc xmlDoc, SK_StringPointer result);
    public static native SK_ResultCode SK_XmlDocumentLoadFile(int flags, String fileName, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_XmlElementAddNew(int flags, SK_XmlDoc xmlDoc, String parentElementName, String newElementName, String newElementValue);
    /**
     * Node getters and setters address a node by name within the given document. The typed
     * variants differ only in their holder or value type, and SK_XmlNodeGetValueString is the only
     * one with an includeHiddenChars switch.
     */
    public static native SK_ResultCode SK_XmlNodeGetDocument(int flags, SK_XmlDoc xmlDoc, String nodeName, SK_XmlDoc result);
    public static native SK_ResultCode SK_XmlNodeGetValueDateTimeString(int flags, SK_XmlDoc xmlDoc, String nodeName, SK_StringPointer result);
    public static native SK_ResultCode SK_XmlNodeGetValueDouble(int flags, SK_XmlDoc xmlDoc, String nodeName, SK_DoublePointer value);
    public static native SK_ResultCode SK_XmlNodeGetValueInt(int flags, SK_XmlDoc xmlDoc, String nodeName, SK_IntPointer value);
    public static native SK_ResultCode SK_XmlNodeGetValueString(int flags, SK_XmlDoc xmlDoc, String nodeName, boolean includeHiddenChars, SK_StringPointer value);
    public static native SK_ResultCode SK_XmlNodeSetDocument(int flags, SK_XmlDoc xmlDoc, String nodeName, SK_XmlDoc newDoc);
    public static native SK_ResultCode SK_XmlNodeSetValueDateTimeString(int flags, SK_XmlDoc xmlDoc, String nodeName, String value);
    public static native SK_ResultCode SK_XmlNodeSetValueDouble(int flags, SK_XmlDoc xmlDoc, String nodeName, double value);
    public static native SK_ResultCode SK_XmlNodeSetValueInt(int flags, SK_XmlDoc xmlDoc, String nodeName, int value);
    public static native SK_ResultCode SK_XmlNodeSetValueString(int flags, SK_XmlDoc xmlDoc, String nodeName, String value);

    // PLUS API Methods
    public static native SK_ResultCode SK_PLUS4_GenerateUserCode1Value(int flags, SK_IntPointer userCode1Value);
    public static native SK_ResultCode SK_PLUS4_GenerateUserCode2Value(SK_ApiContext apiContext, int flags, SK_IntPointer userCode2Value);
    /**
     * Request and response methods come in pairs. Each ...Request method writes a request string
     * into its SK_StringPointer, and the matching ...Response method takes a response string and
     * returns its values through int and string holders.
     */
    public static native SK_ResultCode SK_PLUS4_GetLicenseStatusRequest(SK_ApiContext apiContext, int flags, String productVersion, int productId, String productCode, int productOptionId, SK_StringPointer request);
    public static native SK_ResultCode SK_PLUS4_GetLicenseStatusResponse(SK_ApiContext apiContext, int flags, String response, SK_IntPointer licenseStatus, SK_StringPointer expirationDate, SK_IntPointer type, SK_StringPointer expiredProductCode);
    public static native SK_ResultCode SK_PLUS4_GetRegDataRequest(SK_ApiContext apiContext, int flags, String productVersion, int productId, String productCode, SK_StringPointer request);
    public static native SK_ResultCode SK_PLUS4_GetRegDataResponse(SK_ApiContext apiContext, int flags, String response, SK_IntPointer regStatus, SK_StringPointer name, SK_StringPointer company, SK_StringPointer address1, SK_StringPointer address2, SK_StringPointer city, SK_StringPointer state, SK_StringPointer postalCode, SK_StringPointer country, SK_StringPointer email);
    /**
     * GetTcDataRequest takes its date as separate year, month, day and hour ints rather than as a
     * date string.
     */
    public static native SK_ResultCode SK_PLUS4_GetTcDataRequest(SK_ApiContext apiContext, int flags, String productVersion, int productId, String productCode, int year, int month, int day, int hour, SK_StringPointer request);
    public static native SK_ResultCode SK_PLUS4_GetTcDataResponse(SK_ApiContext apiContext, int flags, String response, SK_IntPointer tcStatus, SK_IntPointer daysLeft, SK_IntPointer triggerCode, SK_StringPointer productCode);
    /**
     * SK_PLUS4_NDecrypt and SK_PLUS4_NEncrypt share one signature: number and key go in by value,
     * and the result comes back in a holder.
     */
    public static native SK_ResultCode SK_PLUS4_NDecrypt(int flags, int number, int key, SK_IntPointer result);
    public static native SK_ResultCode SK_PLUS4_NEncrypt(int flags, int number, int key, SK_IntPointer result);
    /**
     * The evaluation and registration posts take each field as its own positional argument. Most
     * of these are Strings, so swapping two of them compiles without any error; keep the declared
     * order exactly.
     */
    public static native SK_ResultCode SK_PLUS4_PostEvalDataRequest(SK_ApiContext apiContext, int flags, int productId, String productCode, String activationKey, int productOptionId, String evalData1, String evalData2, String evalData3, String evalData4, String evalData5, String evalData6, String evalData7, String evalData8, String evalData9, String evalData10, SK_StringPointer request);
    public static native SK_ResultCode SK_PLUS4_PostEvalDataResponse(SK_ApiContext apiContext, int flags, String response, SK_IntPointer version, SK_IntPointer result);
    public static native SK_ResultCode SK_PLUS4_PostRegDataRequest(SK_ApiContext apiContext, int flags, int productId, String productCode, String activationKey, String name, String company, String address1, String address2, String city, String state, String postalCode, String country, String email, String phone, String fax, boolean optIn1, boolean optIn2, boolean optIn3, SK_StringPointer request);
    public static native SK_ResultCode SK_PLUS4_PostRegDataResponse(SK_ApiContext apiContext, int flags, String response, SK_IntPointer version);
    /**
     * SK_PLUS4_ValidateTriggerCode splits its date into year, month, day and hour in the same way
     * as GetTcDataRequest, and it returns a result and a type through two holders.
     */
    public static native SK_ResultCode SK_PLUS4_ValidateTriggerCode(int flags, int productId, int triggerCode, int year, int month, int day, int hour, SK_IntPointer result, SK_IntPointer type);

    // PLUS EVALUATION LICENSE API Methods
    public static native SK_ResultCode SK_PLUS_LicenseAliasAdd(SK_ApiContext apiContext, int flags, String orphanedUserCode2Value);
    /**
     * No license handle appears in these signatures. Load, save, query and dispose all take just
     * the SK_ApiContext, together with a path, an XML holder or an output holder where needed.
     */
    public static native SK_ResultCode SK_PLUS_LicenseAliasGetCount(SK_ApiContext apiContext, int flags, SK_IntPointer orphanCount);
    public static native SK_ResultCode SK_PLUS_LicenseAliasGetTotal(SK_ApiContext apiContext, int flags, SK_IntPointer triggerCount);
    public static native SK_ResultCode SK_PLUS_LicenseCreateNew(SK_ApiContext apiContext, int flags, int duration, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_LicenseDispose(SK_ApiContext apiContext, int flags);
    public static native SK_ResultCode SK_PLUS_LicenseFileLoad(SK_ApiContext apiContext, int flags, String filePath);
    public static native SK_ResultCode SK_PLUS_LicenseFileSave(SK_ApiContext apiContext, int flags, String filePath, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_LicenseGetDocumentString(SK_ApiContext apiContext, int flags, SK_StringPointer result);
    public static native SK_ResultCode SK_PLUS_LicenseGetXmlDocument(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_LicenseLoad(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_LicenseProductOptionGetType(SK_ApiContext apiContext, int flags, SK_IntPointer type);
    /**
     * The product option type is set with an SK_ProductOptionType constant but read back as a
     * plain int in a holder.
     */
    public static native SK_ResultCode SK_PLUS_LicenseProductOptionSetType(SK_ApiContext apiContext, int flags, SK_ProductOptionType type);

    // PLUS FLOATING LICENSE API Methods
    public static native SK_ResultCode SK_PLUS_NetworkSemaphoreCleanup(SK_ApiContext apiContext, int flags, String sessionCodeRoot, String semaphoreFilePath, int maxMsToWait);
    /**
     * The semaphore calls also work through the context and have no handle of their own.
     * SK_PLUS_NetworkSemaphoreOpen hands back a new session code in a string holder, while dispose
     * and verify take only the context and flags.
     */
    public static native SK_ResultCode SK_PLUS_NetworkSemaphoreDispose(SK_ApiContext apiContext, int flags);
    public static native SK_ResultCode SK_PLUS_NetworkSemaphoreOpen(SK_ApiContext apiContext, int flags, int maxCount, String sessionCodeRoot, String semaphoreFilePath, String networkUserName, String networkPassword, SK_StringPointer newSessionCode);
    public static native SK_ResultCode SK_PLUS_NetworkSemaphoreStatistics(SK_ApiContext apiContext, int flags, String networkUserName, String networkPassword, SK_IntPointer totalLicensesAvailable, SK_IntPointer totalLicensesInUse, SK_IntPointer totalLicensesAvailableForUse);
    public static native SK_ResultCode SK_PLUS_NetworkSemaphoreVerify(SK_ApiContext apiContext, int flags);
    /**
     * Checkin, checkout, open, poll and get-current exchange XML through an SK_XmlDoc holder.
     * Close and dispose take only the context and flags, and load takes a path.
     */
    public static native SK_ResultCode SK_PLUS_NetworkSessionCheckin(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_NetworkSessionCheckout(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_NetworkSessionClose(SK_ApiContext apiContext, int flags);
    public static native SK_ResultCode SK_PLUS_NetworkSessionDispose(SK_ApiContext apiContext, int flags);
    public static native SK_ResultCode SK_PLUS_NetworkSessionGetCurrent(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_NetworkSessionLoad(SK_ApiContext apiContext, int flags, String path);
    public static native SK_ResultCode SK_PLUS_NetworkSessionOpen(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_NetworkSessionPoll(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);

    // PLUS SYSTEM IDENTIFIER API Methods
    public static native SK_ResultCode SK_PLUS_SystemIdentifierAddCurrentIdentifier(SK_ApiContext apiContext, int flags, String uniqueValue, String userDescription, String type);
    /**
     * The algorithm variant selects identifiers by an SK_SystemIdentifierAlgorithm constant and
     * reports how many it added. SK_PLUS_SystemIdentifierCompare reports both the required count
     * and the matched count.
     */
    public static native SK_ResultCode SK_PLUS_SystemIdentifierAlgorithmAddCurrentIdentifiers(SK_ApiContext apiContext, int flags, SK_SystemIdentifierAlgorithm algorithm, String type, SK_IntPointer identifiersAdded);
    public static native SK_ResultCode SK_PLUS_SystemIdentifierCompare(SK_ApiContext apiContext, int flags, String type, SK_IntPointer identifiersRequired, SK_IntPointer identifiersMatched);
    public static native SK_ResultCode SK_PLUS_SystemIdentifierCurrentGetContents(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);
    public static native SK_ResultCode SK_PLUS_SystemIdentifierCurrentSetContents(SK_ApiContext apiContext, int flags, SK_XmlDoc xmlDoc);

    // PLUS SOLO LICENSE API Methods
    public static native SK_ResultCode SK_SOLO_ActivateInstallationGetRequest(SK_ApiContext apiContext, int flags, int productId, String productCode, String activationKey, int productOptionId, int licenseVersion, boolean preventPLUSPacks, String country, String state, SK_XmlDoc request, SK_StringPointer url);
    /**
     * Each of the request builders in this group fills an SK_XmlDoc request and a url string
     * holder, which match the url and requestDoc inputs of SK_CallXmlWebService.
     */
    public static native SK_ResultCode SK_SOLO_CheckInstallationStatusGetRequest(SK_ApiContext apiContext, int flags, String licenseFileIdentifier, SK_XmlDoc request, SK_StringPointer url);
    public static native SK_ResultCode SK_SOLO_DeactivateInstallationGetRequest(SK_ApiContext apiContext, int flags, String licenseFileIdentifier, SK_XmlDoc request, SK_StringPointer url);
    public static native SK_ResultCode SK_SOLO_GetLicenseFileGetRequest(SK_ApiContext apiContext, int flags, String installationId, SK_XmlDoc request, SK_StringPointer url);
    /**
     * The manual request pair moves an SK_XmlDoc request to and from a file named by the caller;
     * saving also records first name, last name and email.
     */
    public static native SK_ResultCode SK_SOLO_ManualRequestFileLoad(SK_ApiContext apiContext, int flags, String fileName, SK_XmlDoc request);
    public static native SK_ResultCode SK_SOLO_ManualRequestFileSave(SK_ApiContext apiContext, int flags, String firstName, String lastName, String fileName, String email, SK_XmlDoc request);
    public static native SK_ResultCode SK_SOLO_NetworkSessionCheckinGetRequest(SK_ApiContext apiContext, int flags, String licenseFileIdentifier, SK_XmlDoc request, SK_StringPointer url);
    /**
     * SK_SOLO_NetworkSessionCheckoutGetRequest is the only builder here that takes a double, the
     * license duration.
     */
    public static native SK_ResultCode SK_SOLO_NetworkSessionCheckoutGetRequest(SK_ApiContext apiContext, int flags, String licenseFileIdentifier, String productCode, double licenseDuration, SK_XmlDoc request, SK_StringPointer url);
    public static native SK_ResultCode SK_SOLO_NetworkSessionCloseGetRequest(SK_ApiContext apiContext, int flags, String licenseFileIdentifier, SK_XmlDoc request, SK_StringPointer url);
    public static native SK_ResultCode SK_SOLO_NetworkSessionOpenGetRequest(SK_ApiContext apiContext, int flags, int productId, String licenseFileIdentifier, SK_XmlDoc request, SK_StringPointer url);
    public static native SK_ResultCode SK_SOLO_NetworkSessionPollGetRequest(SK_ApiContext apiContext, int flags, String licenseFileIdentifier, String productCode, SK_XmlDoc request, SK_StringPointer url);

}
