/* Stand-in for the maker's PLUSNative module, which can't be had: it does each call's work with libxml2, libcurl
   and OpenSSL, but holds none of the maker's keys, so it encrypts nothing and accepts no licence code. */
#define _GNU_SOURCE
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <fcntl.h>
#include <dirent.h>
#include <sys/file.h>
#include <sys/random.h>
#include <sys/stat.h>
#include <sys/vfs.h>
#include <libxml/parser.h>
#include <libxml/xpathInternals.h>
#include <curl/curl.h>
#include <openssl/evp.h>

#define F(n) JNIEXPORT jobject JNICALL Java_com_valrodor_client_interop_jni_plusnative_PLUSNative_SK_1##n
#define EF JNIEnv *e, jclass c, jint f
#define EA JNIEnv *e, jclass c, jobject a, jint f
#define P "com/valrodor/client/interop/jni/plusnative/"
#define CTX ctx *x = geth(e, a); if (!x) return rc(e, INVARG)
#define LIC CTX; if (!x->lic) return rc(e, NOLIC)
#define PO (XML_PARSE_NOERROR | XML_PARSE_NOWARNING)
#define X (xmlChar *)
#define SO(o, v) curl_easy_setopt(c, CURLOPT_##o, v)

enum { OK, INVARG, INVDATA, FILEIO, REGMISS, NODEMISS, DECFAIL, HTTPFAIL, WSFAIL, NOLIC, SEMFAIL, NOSESS };
static const char *names[] = { "NONE", "INVALID_ARGUMENTS", "INVALID_DATA", "FILE_IO", "REGISTRY_VALUE_MISSING",
    "XML_NODE_MISSING", "DECRYPTION_FAILED", "HTTP_CONNECTION_FAILED", "WEBSERVICE_RETURNED_FAILURE",
    "LICENSE_NOT_LOADED", "NETWORK_SEMAPHORE_LOCK_FAILED", "NETWORK_SESSION_NOT_OPEN" };

typedef struct { int i[8], sql, fd, max; char *s[8], *slot; xmlDocPtr lic, ids, sess; } ctx;

static __thread char *ring[256];
static __thread int ri;
static const char *keep(char *s) { ri = (ri + 1) % 256; free(ring[ri]); return ring[ri] = s; }

static const char *fmt(const char *f, ...) {
    char *s;
    va_list ap;
    va_start(ap, f);
    vasprintf(&s, f, ap);
    va_end(ap);
    return keep(s);
}

static jobject rc(JNIEnv *e, int r) {
    jclass k = (*e)->FindClass(e, P "SK_ResultCode");
    return (*e)->GetStaticObjectField(e, k, (*e)->GetStaticFieldID(e, k, fmt("SK_ERROR_%s", names[r]), "L" P "SK_ResultCode;"));
}

static const char *js(JNIEnv *e, jstring s) {
    const char *u, *r;
    if (!s) return NULL;
    u = (*e)->GetStringUTFChars(e, s, NULL);
    r = keep(strdup(u));
    (*e)->ReleaseStringUTFChars(e, s, u);
    return r;
}

static jfieldID fid(JNIEnv *e, jobject o, const char *n, const char *s) {
    return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), n, s);
}
static int geti(JNIEnv *e, jobject o) { return (*e)->GetIntField(e, o, fid(e, o, "value", "I")); }
static void seti(JNIEnv *e, jobject o, int v) { (*e)->SetIntField(e, o, fid(e, o, "value", "I"), v); }
static void setdbl(JNIEnv *e, jobject o, double v) { (*e)->SetDoubleField(e, o, fid(e, o, "value", "D"), v); }
static const char *getstr(JNIEnv *e, jobject o) {
    return js(e, (*e)->GetObjectField(e, o, fid(e, o, "value", "Ljava/lang/String;")));
}
static void setstr(JNIEnv *e, jobject o, const char *v) {
    (*e)->SetObjectField(e, o, fid(e, o, "value", "Ljava/lang/String;"), v ? (*e)->NewStringUTF(e, v) : NULL);
}
static void *geth(JNIEnv *e, jobject o) {
    return o ? (void *)(intptr_t)(*e)->GetLongField(e, o, fid(e, o, "handle", "J")) : NULL;
}
static void seth(JNIEnv *e, jobject o, void *p) { (*e)->SetLongField(e, o, fid(e, o, "handle", "J"), (jlong)(intptr_t)p); }
static int en(JNIEnv *e, jobject o) {
    return (*e)->CallIntMethod(e, o, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, o), "toInt", "()I"));
}

static xmlDocPtr px(const char *s) { return s ? xmlReadMemory(s, strlen(s), NULL, NULL, PO) : NULL; }
static xmlDocPtr cp(xmlDocPtr d) { return xmlCopyDoc(d, 1); }
static int str(JNIEnv *e, jobject o, xmlDocPtr d) {
    xmlChar *b = NULL;
    int n;
    xmlDocDumpMemory(d, &b, &n);
    setstr(e, o, (char *)b);
    xmlFree(b);
    return OK;
}
static int put(xmlDocPtr *s, xmlDocPtr d) {
    if (!d) return INVDATA;
    xmlFreeDoc(*s);
    *s = d;
    return OK;
}
static int drop(xmlDocPtr *s) {
    xmlFreeDoc(*s);
    *s = NULL;
    return OK;
}
static int setdoc(JNIEnv *e, jobject o, xmlDocPtr d) {
    xmlDocPtr h = geth(e, o);
    int r = put(&h, d);
    seth(e, o, h);
    return r;
}
static int load(const char *p, xmlDocPtr *s) {
    if (access(p, R_OK)) return FILEIO;
    return put(s, xmlReadFile(p, NULL, PO));
}
static int ldoc(JNIEnv *e, jstring p, jobject o) {
    xmlDocPtr h = geth(e, o);
    int r = load(js(e, p), &h);
    seth(e, o, h);
    return r;
}

static xmlXPathObjectPtr xq(xmlDocPtr d, const char *q, const char *a, const char *b) {
    xmlXPathContextPtr c;
    xmlXPathObjectPtr o;
    if (!d) return NULL;
    c = xmlXPathNewContext(d);
    if (a) xmlXPathRegisterVariable(c, X "a", xmlXPathNewCString(a));
    if (b) xmlXPathRegisterVariable(c, X "b", xmlXPathNewCString(b));
    o = xmlXPathEvalExpression(X q, c);
    xmlXPathFreeContext(c);
    return o;
}
static double xnum(xmlDocPtr d, const char *q, const char *a, const char *b) {
    xmlXPathObjectPtr o = xq(d, q, a, b);
    double r = o ? xmlXPathCastToNumber(o) : 0;
    xmlXPathFreeObject(o);
    return r;
}
static xmlNodePtr node(xmlDocPtr d, const char *q) {
    xmlXPathObjectPtr o = xq(d, q, NULL, NULL);
    xmlNodePtr n = NULL;
    for (int i = 0; o && o->nodesetval && i < o->nodesetval->nodeNr && !n; i++)
        if (o->nodesetval->nodeTab[i]->type == XML_ELEMENT_NODE) n = o->nodesetval->nodeTab[i];
    xmlXPathFreeObject(o);
    return n;
}
static const char *txt(xmlDocPtr d, const char *q) {
    xmlNodePtr n = node(d, q);
    return n ? keep((char *)xmlNodeGetContent(n)) : NULL;
}
static int setv(xmlNodePtr n, const char *v) {
    if (!n) return NODEMISS;
    xmlNodeSetContent(n, NULL);
    xmlNodeAddContent(n, X v);
    return OK;
}
static void sete(xmlDocPtr d, const char *name, const char *v) {
    xmlNodePtr n = node(d, fmt("/*/%s", name));
    if (!n) n = xmlNewChild(xmlDocGetRootElement(d), NULL, X name, NULL);
    setv(n, v);
}

static xmlDocPtr mk(JNIEnv *e, const char *root, const char *spec, va_list ap) {
    char t, n[64];
    const char *s;
    int k;
    xmlDocPtr d = xmlNewDoc(X "1.0");
    xmlNodePtr r = xmlNewNode(NULL, X root);
    xmlDocSetRootElement(d, r);
    for (; sscanf(spec, " %c:%63s%n", &t, n, &k) == 2; spec += k) {
        if (t == 's') s = js(e, va_arg(ap, jstring));
        else if (t == 'd') s = fmt("%.15g", va_arg(ap, double));
        else s = fmt("%d", va_arg(ap, int));
        xmlNewTextChild(r, NULL, X n, X s);
    }
    return d;
}
static jobject rd(JNIEnv *e, jobject a, jstring resp, const char *spec, ...) {
    char t, n[64];
    const char *s;
    int k, r = OK;
    va_list ap;
    xmlDocPtr d;
    CTX;
    if (!(d = px(js(e, resp)))) return rc(e, INVDATA);
    va_start(ap, spec);
    for (; r == OK && sscanf(spec, " %c:%63s%n", &t, n, &k) == 2; spec += k) {
        if (!(s = txt(d, fmt("/*/%s", n)))) r = NODEMISS;
        else if (t == 's') setstr(e, va_arg(ap, jobject), s);
        else seti(e, va_arg(ap, jobject), atoi(s));
    }
    va_end(ap);
    xmlFreeDoc(d);
    return rc(e, r);
}

static int pdate(const char *s, time_t *t) {
    struct tm m = { 0 };
    const char *p = s ? strptime(s, "%Y-%m-%dT%H:%M:%S", &m) : NULL;
    if (!p || *p) return INVDATA;
    *t = timegm(&m);
    return OK;
}
static const char *fdate(time_t t, int f, const char *form) {
    static __thread char b[256];
    struct tm m;
    if (f & 4) t -= t % 86400;
    gmtime_r(&t, &m);
    strftime(b, sizeof b, form ? form : "%Y-%m-%dT%H:%M:%S", &m);
    return b;
}

static char *slurp(const char *p) {
    FILE *fp = p ? fopen(p, "rb") : NULL;
    char *b = NULL;
    size_t n = 0;
    if (!fp) return NULL;
    getdelim(&b, &n, 0, fp);
    fclose(fp);
    return (char *)keep(b ? b : strdup(""));
}
static int spit(const char *p, const char *s) {
    FILE *fp = p ? fopen(p, "wb") : NULL;
    if (!fp) return FILEIO;
    fputs(s ? s : "", fp);
    return fclose(fp) ? FILEIO : OK;
}

static void release(ctx *x) {
    if (!x->slot) return;
    unlink(x->slot);
    close(x->fd);
    free(x->slot);
    x->slot = NULL;
}

F(ApiContextInitialize)(EF, jboolean sql, jint pid, jint poid, jstring ver, jstring key, jobject a) {
    ctx *x = calloc(1, sizeof(ctx));
    const char *v = js(e, ver), *k = js(e, key);
    x->sql = sql;
    x->i[0] = pid;
    x->i[1] = poid;
    x->s[0] = v ? strdup(v) : NULL;
    x->s[1] = k ? strdup(k) : NULL;
    seth(e, a, x);
    return rc(e, OK);
}

F(ApiContextSetFieldInt)(EA, jobject field, jint v) { CTX; x->i[en(e, field)] = v; return rc(e, OK); }

F(ApiContextSetFieldString)(EA, jobject field, jstring v) {
    const char *s = js(e, v);
    CTX;
    free(x->s[en(e, field)]);
    x->s[en(e, field)] = s ? strdup(s) : NULL;
    return rc(e, OK);
}

F(ApiContextDispose)(EF, jobject a) {
    CTX;
    for (int i = 0; i < 8; i++) free(x->s[i]);
    release(x);
    xmlFreeDoc(x->lic);
    xmlFreeDoc(x->ids);
    xmlFreeDoc(x->sess);
    free(x);
    seth(e, a, NULL);
    if ((f & 9) == 1) xmlCleanupParser();
    if ((f & 5) == 1) curl_global_cleanup();
    return rc(e, OK);
}

F(ApiResultCodeToString)(EF, jobject code, jobject r) {
    setstr(e, r, fmt("SK_ERROR_%s", names[en(e, code)]));
    return rc(e, OK);
}

F(DateTimeGetCurrentString)(EF, jobject r) { setstr(e, r, fdate(time(NULL), f, NULL)); return rc(e, OK); }

static jobject addt(JNIEnv *e, jint f, jobject p, long secs) {
    time_t t;
    if (pdate(getstr(e, p), &t)) return rc(e, INVDATA);
    setstr(e, p, fdate(t + secs, f, NULL));
    return rc(e, OK);
}
F(DateTimeAddDays)(EF, jobject p, jint n) { return addt(e, f, p, n * 86400L); }
F(DateTimeAddMinutes)(EF, jobject p, jint n) { return addt(e, f, p, n * 60L); }

F(DateTimeCompareStrings)(EF, jstring d1, jstring d2, jobject r) {
    time_t a, b;
    if (pdate(js(e, d1), &a) || pdate(js(e, d2), &b)) return rc(e, INVDATA);
    seti(e, r, (a > b) - (a < b));
    return rc(e, OK);
}

static jobject remain(JNIEnv *e, jstring d, jobject r, int days) {
    time_t t;
    if (pdate(js(e, d), &t)) return rc(e, INVDATA);
    t -= time(NULL);
    seti(e, r, !days ? t / 60 : t > 0 ? (t + 86399) / 86400 : t / 86400);
    return rc(e, OK);
}
F(DateTimeDaysRemaining)(EF, jstring d, jobject r) { return remain(e, d, r, 1); }
F(DateTimeTimeRemaining)(EF, jstring d, jobject r) { return remain(e, d, r, 0); }

F(DateTimeToFormattedString)(EF, jstring d, jstring form, jobject r) {
    time_t t;
    if (pdate(js(e, d), &t)) return rc(e, INVDATA);
    setstr(e, r, fdate(t, 0, js(e, form)));
    return rc(e, OK);
}

F(DateTimeValidateApi)(EF, jint y, jint m, jobject day) {
    struct tm t = { .tm_year = y - 1900, .tm_mon = m };
    int d = geti(e, day);
    if (m < 1 || m > 12) return rc(e, INVARG);
    timegm(&t);
    seti(e, day, d < 1 ? 1 : d > t.tm_mday ? t.tm_mday : d);
    return rc(e, OK);
}

static jobject rdfile(JNIEnv *e, const char *p, jobject r, int err) {
    const char *s = slurp(p);
    if (!s) return rc(e, err);
    setstr(e, r, s);
    return rc(e, OK);
}
F(FileReadAllText)(EF, jstring p, jobject r) { return rdfile(e, js(e, p), r, FILEIO); }
F(FileWriteAllText)(EF, jstring p, jstring t) { return rc(e, spit(js(e, p), js(e, t))); }
F(FileDelete)(EF, jstring p) { const char *s = js(e, p); return rc(e, s && !unlink(s) ? OK : FILEIO); }

F(FilePathIsRemote)(EF, jstring p, jobject r) {
    const char *s = js(e, p);
    struct statfs st;
    int rem = s && (!strncmp(s, "//", 2) || !strncmp(s, "\\\\", 2));
    if (!rem && s && !statfs(s, &st)) switch (st.f_type) {
        case 0x6969: case 0x517B: case 0xFF534D42: case 0xFE534D42: rem = 1;
    }
    seti(e, r, rem);
    return rc(e, OK);
}

F(PermissionsGrantControlToWorld)(EF, jobject type, jstring p) {
    const char *s = js(e, p);
    return rc(e, s && !chmod(s, en(e, type) == 1 || f & 2 ? 0777 : 0666) ? OK : FILEIO);
}

static const char *regp(JNIEnv *e, jstring key) {
    const char *t = getenv("TMPDIR"), *k = js(e, key);
    const char *p = fmt("%s/plusnative-registry", t && *t ? t : "/tmp");
    mkdir(p, 0700);
    return fmt("%s/%s", p, k ? k : "");
}
F(RegistryValueSet)(EF, jstring k, jstring v) { return rc(e, spit(regp(e, k), js(e, v))); }
F(RegistryValueGet)(EF, jstring k, jobject r) { return rdfile(e, regp(e, k), r, REGMISS); }

F(SessionCodeGenerate)(EF, jobject r) {
    unsigned char b[16];
    char h[33];
    getrandom(b, sizeof b, 0);
    for (int i = 0; i < 16; i++) sprintf(h + 2 * i, "%02X", b[i]);
    setstr(e, r, h);
    return rc(e, OK);
}

F(SystemRemoteSessionDetect)(EA, jobject r) {
    CTX;
    seti(e, r, getenv("SSH_CONNECTION") || getenv("SSH_CLIENT"));
    return rc(e, OK);
}

F(SystemVirtualMachineDetect)(EA, jobject r) {
    const char *s = slurp("/proc/cpuinfo");
    CTX;
    seti(e, r, s && strstr(s, " hypervisor"));
    return rc(e, OK);
}

F(XmlDocumentCreateFromString)(EF, jstring s, jobject d) { return rc(e, setdoc(e, d, px(js(e, s)))); }

F(XmlDocumentLoadFile)(EF, jstring p, jobject d) { return rc(e, ldoc(e, p, d)); }

F(XmlDocumentGetDocumentString)(EF, jobject d, jobject r) { return rc(e, str(e, r, geth(e, d))); }

F(XmlDocumentDispose)(EF, jobject d) { xmlFreeDoc(geth(e, d)); seth(e, d, NULL); return rc(e, OK); }

F(XmlElementAddNew)(EF, jobject d, jstring p, jstring n, jstring v) {
    xmlNodePtr pn = node(geth(e, d), js(e, p));
    if (!pn) return rc(e, NODEMISS);
    xmlNewTextChild(pn, NULL, X js(e, n), X js(e, v));
    return rc(e, OK);
}

F(XmlNodeGetDocument)(EF, jobject d, jstring q, jobject r) {
    xmlNodePtr n = node(geth(e, d), js(e, q));
    xmlDocPtr nd;
    if (!n) return rc(e, NODEMISS);
    nd = xmlNewDoc(X "1.0");
    xmlDocSetRootElement(nd, xmlDocCopyNode(n, nd, 1));
    return rc(e, setdoc(e, r, nd));
}

F(XmlNodeSetDocument)(EF, jobject d, jstring q, jobject nd) {
    xmlDocPtr doc = geth(e, d);
    xmlNodePtr n = node(doc, js(e, q)), r = xmlDocGetRootElement(geth(e, nd));
    if (!n || !r) return rc(e, NODEMISS);
    xmlFreeNode(xmlReplaceNode(n, xmlDocCopyNode(r, doc, 1)));
    return rc(e, OK);
}

static const char *gv(JNIEnv *e, jobject d, jstring q) { return txt(geth(e, d), js(e, q)); }
static int gnum(JNIEnv *e, jobject d, jstring q, double *v, int isint) {
    const char *s = gv(e, d, q);
    char *end;
    if (!s) return NODEMISS;
    *v = isint ? strtol(s, &end, 10) : strtod(s, &end);
    return *s && !*end ? OK : INVDATA;
}

F(XmlNodeGetValueString)(EF, jobject d, jstring q, jboolean hidden, jobject r) {
    char *s = (char *)gv(e, d, q), *o = s;
    if (!s) return rc(e, NODEMISS);
    for (char *i = s; *i; i++) if (hidden || (unsigned char)*i >= 0x20) *o++ = *i;
    *o = 0;
    setstr(e, r, s);
    return rc(e, OK);
}

F(XmlNodeGetValueInt)(EF, jobject d, jstring q, jobject r) {
    double v;
    int k = gnum(e, d, q, &v, 1);
    if (!k) seti(e, r, v);
    return rc(e, k);
}

F(XmlNodeGetValueDouble)(EF, jobject d, jstring q, jobject r) {
    double v;
    int k = gnum(e, d, q, &v, 0);
    if (!k) setdbl(e, r, v);
    return rc(e, k);
}

F(XmlNodeGetValueDateTimeString)(EF, jobject d, jstring q, jobject r) {
    const char *s = gv(e, d, q);
    time_t t;
    if (!s) return rc(e, NODEMISS);
    if (pdate(s, &t)) return rc(e, INVDATA);
    setstr(e, r, fdate(t, 0, NULL));
    return rc(e, OK);
}

static jobject sv(JNIEnv *e, jobject d, jstring q, const char *v) { return rc(e, setv(node(geth(e, d), js(e, q)), v)); }
F(XmlNodeSetValueString)(EF, jobject d, jstring q, jstring v) { return sv(e, d, q, js(e, v)); }

F(XmlNodeSetValueInt)(EF, jobject d, jstring q, jint v) { return sv(e, d, q, fmt("%d", v)); }

F(XmlNodeSetValueDouble)(EF, jobject d, jstring q, jdouble v) { return sv(e, d, q, fmt("%.15g", v)); }

F(XmlNodeSetValueDateTimeString)(EF, jobject d, jstring q, jstring v) {
    const char *s = js(e, v);
    time_t t;
    return pdate(s, &t) ? rc(e, INVDATA) : sv(e, d, q, s);
}

F(XmlDocumentEncryptRsa)(EA, jboolean key, jobject d, jobject r) {
    xmlChar *b = NULL;
    char *o;
    int n;
    CTX;
    xmlDocDumpMemory(geth(e, d), &b, &n);
    if (!b) return rc(e, INVDATA);
    o = (char *)keep(malloc(4 * n / 3 + 8));
    EVP_EncodeBlock((unsigned char *)o, b, n);
    xmlFree(b);
    return rc(e, setdoc(e, r, px(fmt("<Encrypted UseSignatureKey=\"%d\">%s</Encrypted>", key, o))));
}

F(XmlDocumentDecryptRsa)(EA, jboolean key, jobject ed, jobject r) {
    xmlDocPtr d = geth(e, ed);
    const char *s = txt(d, "/Encrypted");
    unsigned char *o;
    CTX;
    if (!s) return rc(e, INVDATA);
    if (xnum(d, "number(/Encrypted/@UseSignatureKey)", NULL, NULL) != key) return rc(e, DECFAIL);
    o = (unsigned char *)keep(calloc(1, strlen(s) + 4));
    if (EVP_DecodeBlock(o, (unsigned char *)s, strlen(s)) < 0) return rc(e, INVDATA);
    return rc(e, setdoc(e, r, px((char *)o)));
}

static const char *url(int f, const char *u) {
    if (u && !strstr(u, "://")) u = fmt("%s://%s", f & 1 << 18 ? "https" : "http", u);
    return u && (f & 3 << 18) == 3 << 18 && !strncmp(u, "http://", 7) ? NULL : u;
}
static int http(ctx *x, int f, const char *u, const char *data, const char *type, const char **body, long *st) {
    struct curl_slist *h;
    char *b = NULL;
    size_t n;
    FILE *m;
    CURL *c;
    int r;
    *body = NULL;
    *st = 0;
    if (!(u = url(f, u))) return INVARG;
    h = type ? curl_slist_append(NULL, type) : NULL;
    m = open_memstream(&b, &n);
    c = curl_easy_init();
    SO(URL, u);
    SO(WRITEDATA, m);
    SO(HTTPHEADER, h);
    SO(CONNECTTIMEOUT, (long)x->i[2]);
    SO(TIMEOUT, (long)x->i[3]);
    SO(PROXY, x->s[2]);
    SO(PROXYUSERNAME, x->s[3]);
    SO(PROXYPASSWORD, x->s[4]);
    if (data) SO(POSTFIELDS, data);
    r = curl_easy_perform(c);
    curl_easy_getinfo(c, CURLINFO_RESPONSE_CODE, st);
    curl_easy_cleanup(c);
    curl_slist_free_all(h);
    fclose(m);
    *body = keep(b);
    return r ? HTTPFAIL : OK;
}

static jobject req(JNIEnv *e, jobject a, jint f, jstring u, jstring d, jobject r, jobject st) {
    const char *b;
    long s;
    int k;
    CTX;
    k = http(x, f, js(e, u), js(e, d), NULL, &b, &s);
    setstr(e, r, b);
    seti(e, st, s);
    return rc(e, k);
}
F(HttpRequest)(EA, jstring u, jstring d, jobject r, jobject st) { return req(e, a, f, u, d, r, st); }
F(HttpConnectionTest)(EA, jstring u, jstring d, jobject r, jobject st) { return req(e, a, f, u, d, r, st); }

F(HttpUrlEncodeString)(EF, jstring v, jstring iso, jstring sp, jobject r) {
    const char *s = js(e, v), *a = js(e, iso), *b = js(e, sp);
    char *o = (char *)keep(calloc(1, 3 * (s ? strlen(s) : 0) + 1)), *p = o;
    for (; s && *s; s++) {
        unsigned char ch = *s;
        if (ch < 0x20 || ch > 0x7e || (a && strchr(a, ch)) || (b && strchr(b, ch))) p += sprintf(p, "%%%02X", ch);
        else *p++ = ch;
    }
    setstr(e, r, o);
    return rc(e, OK);
}

F(CallXmlWebService)(EA, jstring u, jobject rq, jobject rs, jobject code, jobject st) {
    xmlChar *t = NULL;
    const char *b, *v;
    xmlDocPtr d;
    long s;
    int n, k;
    CTX;
    xmlDocDumpMemory(geth(e, rq), &t, &n);
    k = http(x, f, js(e, u), keep((char *)t), "Content-Type: text/xml", &b, &s);
    seti(e, st, s);
    if (k) return rc(e, k);
    if (!(d = px(b))) return rc(e, INVDATA);
    setdoc(e, rs, d);
    v = txt(d, "//ResultCode");
    seti(e, code, v ? atoi(v) : 0);
    return rc(e, v && atoi(v) ? WSFAIL : OK);
}

static jobject solo(JNIEnv *e, jobject a, jint f, const char *k, jobject rq, jobject u, const char *spec, ...) {
    jclass fc = (*e)->FindClass(e, P "SK_FlagsConstants");
    const char *s;
    va_list ap;
    CTX;
    s = fmt("SK_CONST_WEBSERVICE_%s_URL", k);
    s = url(f, js(e, (*e)->GetStaticObjectField(e, fc, (*e)->GetStaticFieldID(e, fc, s, "Ljava/lang/String;"))));
    if (!s) return rc(e, INVARG);
    va_start(ap, spec);
    setdoc(e, rq, mk(e, strrchr(s, '/') + 1, spec, ap));
    va_end(ap);
    setstr(e, u, s);
    return rc(e, OK);
}

F(SOLO_1ActivateInstallationGetRequest)(EA, jint pid, jstring pc, jstring ak, jint poid, jint lv, jboolean pp, jstring co, jstring st, jobject rq, jobject u) {
    return solo(e, a, f, "ACTIVATEINSTALLATION", rq, u, "i:productId s:productCode s:activationKey i:productOptionId i:licenseVersion i:preventPLUSPacks s:country s:state", pid, pc, ak, poid, lv, pp, co, st);
}
F(SOLO_1CheckInstallationStatusGetRequest)(EA, jstring id, jobject rq, jobject u) {
    return solo(e, a, f, "CHECKINSTALLATION", rq, u, "s:licenseFileIdentifier", id);
}
F(SOLO_1DeactivateInstallationGetRequest)(EA, jstring id, jobject rq, jobject u) {
    return solo(e, a, f, "DEACTIVATEINSTALLATION", rq, u, "s:licenseFileIdentifier", id);
}
F(SOLO_1GetLicenseFileGetRequest)(EA, jstring id, jobject rq, jobject u) {
    return solo(e, a, f, "GETLICENSEFILE", rq, u, "s:installationId", id);
}
F(SOLO_1NetworkSessionCheckinGetRequest)(EA, jstring id, jobject rq, jobject u) {
    return solo(e, a, f, "CHECKINSESSION", rq, u, "s:licenseFileIdentifier", id);
}
F(SOLO_1NetworkSessionCheckoutGetRequest)(EA, jstring id, jstring pc, jdouble dur, jobject rq, jobject u) {
    return solo(e, a, f, "CHECKOUTSESSION", rq, u, "s:licenseFileIdentifier s:productCode d:licenseDuration", id, pc, dur);
}
F(SOLO_1NetworkSessionCloseGetRequest)(EA, jstring id, jobject rq, jobject u) {
    return solo(e, a, f, "CLOSESESSION", rq, u, "s:licenseFileIdentifier", id);
}
F(SOLO_1NetworkSessionOpenGetRequest)(EA, jint pid, jstring id, jobject rq, jobject u) {
    return solo(e, a, f, "OPENSESSION", rq, u, "i:productId s:licenseFileIdentifier", pid, id);
}
F(SOLO_1NetworkSessionPollGetRequest)(EA, jstring id, jstring pc, jobject rq, jobject u) {
    return solo(e, a, f, "POLLSESSION", rq, u, "s:licenseFileIdentifier s:productCode", id, pc);
}

F(SOLO_1ManualRequestFileSave)(EA, jstring fn, jstring ln, jstring file, jstring em, jobject rq) {
    CTX;
    xmlDocPtr d = cp(geth(e, rq));
    xmlNodePtr r = xmlDocGetRootElement(d);
    int k;
    xmlNewTextChild(r, NULL, X "firstName", X js(e, fn));
    xmlNewTextChild(r, NULL, X "lastName", X js(e, ln));
    xmlNewTextChild(r, NULL, X "email", X js(e, em));
    k = xmlSaveFile(js(e, file), d) < 0 ? FILEIO : OK;
    xmlFreeDoc(d);
    return rc(e, k);
}

F(SOLO_1ManualRequestFileLoad)(EA, jstring file, jobject rq) { CTX; return rc(e, ldoc(e, file, rq)); }

static int uc(unsigned h) {
    char n[256] = "";
    gethostname(n, sizeof n - 1);
    for (char *s = n; *s; s++) h = (h ^ (unsigned char)*s) * 16777619u;
    return h % 0x7fffffff + 1;
}
F(PLUS4_1GenerateUserCode1Value)(EF, jobject r) { seti(e, r, uc(2166136261u)); return rc(e, OK); }
F(PLUS4_1GenerateUserCode2Value)(EA, jobject r) {
    CTX;
    seti(e, r, uc(2166136261u ^ x->i[0] * 2654435761u));
    return rc(e, OK);
}

static jobject nx(JNIEnv *e, jint n, jint k, jobject r) {
    seti(e, r, n ^ (int)((unsigned)k * 2654435761u));
    return rc(e, OK);
}
F(PLUS4_1NEncrypt)(EF, jint n, jint k, jobject r) { return nx(e, n, k, r); }
F(PLUS4_1NDecrypt)(EF, jint n, jint k, jobject r) { return nx(e, n, k, r); }

F(PLUS4_1ValidateTriggerCode)(EF, jint pid, jint tc, jint y, jint m, jint d, jint h, jobject r, jobject t) {
    if (m < 1 || m > 12 || h < 0 || h > 23) return rc(e, INVARG);
    seti(e, r, 0);
    seti(e, t, 0);
    return rc(e, OK);
}

static jobject p4(JNIEnv *e, jobject a, jobject r, const char *root, const char *spec, ...) {
    xmlDocPtr d;
    va_list ap;
    CTX;
    va_start(ap, spec);
    d = mk(e, root, spec, ap);
    va_end(ap);
    str(e, r, d);
    xmlFreeDoc(d);
    return rc(e, OK);
}
F(PLUS4_1GetLicenseStatusRequest)(EA, jstring pv, jint pid, jstring pc, jint poid, jobject r) {
    return p4(e, a, r, "GetLicenseStatus", "s:productVersion i:productId s:productCode i:productOptionId", pv, pid, pc, poid);
}
F(PLUS4_1GetRegDataRequest)(EA, jstring pv, jint pid, jstring pc, jobject r) {
    return p4(e, a, r, "GetRegData", "s:productVersion i:productId s:productCode", pv, pid, pc);
}
F(PLUS4_1GetTcDataRequest)(EA, jstring pv, jint pid, jstring pc, jint y, jint m, jint d, jint h, jobject r) {
    return p4(e, a, r, "GetTcData", "s:productVersion i:productId s:productCode i:year i:month i:day i:hour", pv, pid, pc, y, m, d, h);
}
F(PLUS4_1PostEvalDataRequest)(EA, jint pid, jstring pc, jstring ak, jint poid, jstring d1, jstring d2, jstring d3, jstring d4, jstring d5, jstring d6, jstring d7, jstring d8, jstring d9, jstring d10, jobject r) {
    return p4(e, a, r, "PostEvalData", "i:productId s:productCode s:activationKey i:productOptionId s:evalData1 s:evalData2 s:evalData3 s:evalData4 s:evalData5 s:evalData6 s:evalData7 s:evalData8 s:evalData9 s:evalData10",
        pid, pc, ak, poid, d1, d2, d3, d4, d5, d6, d7, d8, d9, d10);
}
F(PLUS4_1PostRegDataRequest)(EA, jint pid, jstring pc, jstring ak, jstring n, jstring co, jstring a1, jstring a2, jstring ci, jstring st, jstring pz, jstring cn, jstring em, jstring ph, jstring fx, jboolean o1, jboolean o2, jboolean o3, jobject r) {
    return p4(e, a, r, "PostRegData", "i:productId s:productCode s:activationKey s:name s:company s:address1 s:address2 s:city s:state s:postalCode s:country s:email s:phone s:fax i:optIn1 i:optIn2 i:optIn3",
        pid, pc, ak, n, co, a1, a2, ci, st, pz, cn, em, ph, fx, o1, o2, o3);
}

F(PLUS4_1GetLicenseStatusResponse)(EA, jstring rs, jobject ls, jobject ed, jobject t, jobject epc) {
    return rd(e, a, rs, "i:licenseStatus s:expirationDate i:type s:expiredProductCode", ls, ed, t, epc);
}
F(PLUS4_1GetRegDataResponse)(EA, jstring rs, jobject rg, jobject n, jobject co, jobject a1, jobject a2, jobject ci, jobject st, jobject pz, jobject cn, jobject em) {
    return rd(e, a, rs, "i:regStatus s:name s:company s:address1 s:address2 s:city s:state s:postalCode s:country s:email", rg, n, co, a1, a2, ci, st, pz, cn, em);
}
F(PLUS4_1GetTcDataResponse)(EA, jstring rs, jobject ts, jobject dl, jobject tc, jobject pc) {
    return rd(e, a, rs, "i:tcStatus i:daysLeft i:triggerCode s:productCode", ts, dl, tc, pc);
}
F(PLUS4_1PostEvalDataResponse)(EA, jstring rs, jobject v, jobject r) {
    return rd(e, a, rs, "i:version i:result", v, r);
}
F(PLUS4_1PostRegDataResponse)(EA, jstring rs, jobject v) { return rd(e, a, rs, "i:version", v); }

F(PLUS_1LicenseCreateNew)(EA, jint dur, jobject d) {
    time_t t = time(NULL);
    char now[32];
    CTX;
    strcpy(now, fdate(t, 0, NULL));
    put(&x->lic, px(fmt("<License><productId>%d</productId><productOptionId>%d</productOptionId><creationDate>%s</creationDate>"
        "<expirationDate>%s</expirationDate></License>", x->i[0], x->i[1], now, fdate(t + dur * 86400L, 0, NULL))));
    return rc(e, setdoc(e, d, cp(x->lic)));
}

F(PLUS_1LicenseLoad)(EA, jobject d) { CTX; return rc(e, put(&x->lic, cp(geth(e, d)))); }

F(PLUS_1LicenseFileLoad)(EA, jstring p) { CTX; return rc(e, load(js(e, p), &x->lic)); }

F(PLUS_1LicenseFileSave)(EA, jstring p, jobject d) {
    CTX;
    return rc(e, xmlSaveFile(js(e, p), geth(e, d)) < 0 ? FILEIO : OK);
}

F(PLUS_1LicenseGetXmlDocument)(EA, jobject d) { LIC; return rc(e, setdoc(e, d, cp(x->lic))); }

F(PLUS_1LicenseGetDocumentString)(EA, jobject r) { LIC; return rc(e, str(e, r, x->lic)); }

F(PLUS_1LicenseDispose)(EA) { CTX; return rc(e, drop(&x->lic)); }

F(PLUS_1LicenseProductOptionSetType)(EA, jobject t) {
    LIC;
    sete(x->lic, "productOptionType", fmt("%d", en(e, t)));
    return rc(e, OK);
}

F(PLUS_1LicenseAliasAdd)(EA, jstring v) {
    const char *s = js(e, v);
    LIC;
    if (!xnum(x->lic, "count(/*/alias[. = $a])", s, NULL)) xmlNewTextChild(xmlDocGetRootElement(x->lic), NULL, X "alias", X s);
    sete(x->lic, "aliasTotal", fmt("%d", (int)xnum(x->lic, "sum(/*/aliasTotal)", NULL, NULL) + 1));
    return rc(e, OK);
}

static jobject lnum(JNIEnv *e, jobject a, jobject r, const char *q) {
    LIC;
    seti(e, r, xnum(x->lic, q, NULL, NULL));
    return rc(e, OK);
}
F(PLUS_1LicenseAliasGetCount)(EA, jobject r) { return lnum(e, a, r, "count(/*/alias)"); }
F(PLUS_1LicenseAliasGetTotal)(EA, jobject r) { return lnum(e, a, r, "sum(/*/aliasTotal)"); }
F(PLUS_1LicenseProductOptionGetType)(EA, jobject r) { return lnum(e, a, r, "sum(/*/productOptionType)"); }

static xmlNodePtr ids(ctx *x) {
    if (!x->ids) x->ids = px("<SystemIdentifiers/>");
    return xmlDocGetRootElement(x->ids);
}
static void addid(ctx *x, const char *t, const char *v, const char *d) {
    xmlNodePtr n = xmlNewChild(ids(x), NULL, X "SystemIdentifier", NULL);
    xmlNewTextChild(n, NULL, X "type", X t);
    xmlNewTextChild(n, NULL, X "value", X v);
    xmlNewTextChild(n, NULL, X "description", X d);
}

F(PLUS_1SystemIdentifierAddCurrentIdentifier)(EA, jstring v, jstring d, jstring t) {
    CTX;
    addid(x, js(e, t), js(e, v), js(e, d));
    return rc(e, OK);
}

F(PLUS_1SystemIdentifierAlgorithmAddCurrentIdentifiers)(EA, jobject alg, jstring type, jobject r) {
    const char *t = js(e, type);
    char h[256] = "", *s;
    int k = en(e, alg), n = 0;
    struct dirent *de;
    DIR *dir;
    CTX;
    if (k == 0) {
        gethostname(h, sizeof h - 1);
        addid(x, t, h, "computer name");
        n = 1;
    } else if ((dir = opendir(k == 1 ? "/sys/class/net" : "/dev/disk/by-uuid"))) {
        while ((de = readdir(dir))) {
            s = k == 1 ? slurp(fmt("/sys/class/net/%s/address", de->d_name)) : de->d_name;
            if (de->d_name[0] == '.' || !s || !strncmp(s, "00:00:00:00:00:00", 17)) continue;
            s[strcspn(s, "\n")] = 0;
            addid(x, t, s, de->d_name);
            n++;
        }
        closedir(dir);
    }
    seti(e, r, n);
    return rc(e, OK);
}

F(PLUS_1SystemIdentifierCurrentGetContents)(EA, jobject d) { CTX; ids(x); return rc(e, setdoc(e, d, cp(x->ids))); }

F(PLUS_1SystemIdentifierCurrentSetContents)(EA, jobject d) { CTX; return rc(e, put(&x->ids, cp(geth(e, d)))); }

F(PLUS_1SystemIdentifierCompare)(EA, jstring type, jobject req, jobject mat) {
    const char *t = js(e, type);
    xmlXPathObjectPtr o;
    xmlNodeSetPtr ns;
    int m = 0;
    LIC;
    o = xq(x->lic, "//SystemIdentifiers/SystemIdentifier[type = $a]/value", t, NULL);
    ns = o ? o->nodesetval : NULL;
    for (int i = 0; ns && i < ns->nodeNr; i++) {
        xmlChar *v = xmlNodeGetContent(ns->nodeTab[i]);
        m += xnum(x->ids, "count(/SystemIdentifiers/SystemIdentifier[type = $a and value = $b])", t, (char *)v) > 0;
        xmlFree(v);
    }
    seti(e, req, ns ? ns->nodeNr : 0);
    seti(e, mat, m);
    xmlXPathFreeObject(o);
    return rc(e, OK);
}

F(PLUS_1NetworkSemaphoreOpen)(EA, jint max, jstring root, jstring dir, jstring user, jstring pw, jobject code) {
    const char *r = js(e, root), *d = js(e, dir);
    CTX;
    release(x);
    for (int i = 0; i < max; i++) {
        x->slot = strdup(fmt("%s/%s.%d", d, r, i));
        if ((x->fd = open(x->slot, O_RDWR | O_CREAT, 0666)) >= 0 && !flock(x->fd, LOCK_EX | LOCK_NB)) {
            x->max = max;
            setstr(e, code, strrchr(x->slot, '/') + 1);
            return rc(e, OK);
        }
        close(x->fd);
        free(x->slot);
    }
    x->slot = NULL;
    return rc(e, SEMFAIL);
}

F(PLUS_1NetworkSemaphoreStatistics)(EA, jstring user, jstring pw, jobject av, jobject use, jobject rest) {
    const char *p;
    int n = 0, fd;
    CTX;
    if (!x->slot) return rc(e, SEMFAIL);
    for (int i = 0; i < x->max; i++) {
        p = fmt("%.*s.%d", (int)(strrchr(x->slot, '.') - x->slot), x->slot, i);
        if ((fd = open(p, O_RDONLY)) < 0) continue;
        n += flock(fd, LOCK_EX | LOCK_NB) != 0;
        close(fd);
    }
    seti(e, av, x->max);
    seti(e, use, n);
    seti(e, rest, x->max - n);
    return rc(e, OK);
}

F(PLUS_1NetworkSemaphoreVerify)(EA) { CTX; return rc(e, x->slot && !access(x->slot, F_OK) ? OK : SEMFAIL); }

F(PLUS_1NetworkSemaphoreCleanup)(EA, jstring root, jstring dir, jint ms) {
    const char *r = js(e, root), *d = js(e, dir);
    const char *p;
    struct dirent *de;
    DIR *dp;
    int fd;
    CTX;
    if (!r || !(dp = opendir(d))) return rc(e, OK);
    while ((de = readdir(dp))) {
        if (strncmp(de->d_name, r, strlen(r)) || de->d_name[strlen(r)] != '.') continue;
        p = fmt("%s/%s", d, de->d_name);
        if ((fd = open(p, O_RDONLY)) >= 0 && !flock(fd, LOCK_EX | LOCK_NB)) unlink(p);
        close(fd);
    }
    closedir(dp);
    return rc(e, OK);
}

F(PLUS_1NetworkSemaphoreDispose)(EA) { CTX; release(x); return rc(e, OK); }

F(PLUS_1NetworkSessionOpen)(EA, jobject d) { CTX; return rc(e, put(&x->sess, cp(geth(e, d)))); }

F(PLUS_1NetworkSessionLoad)(EA, jstring p) { CTX; return rc(e, load(js(e, p), &x->sess)); }

static jobject sess(JNIEnv *e, jobject a, jobject d) { CTX; return rc(e, x->sess ? put(&x->sess, cp(geth(e, d))) : NOSESS); }
F(PLUS_1NetworkSessionPoll)(EA, jobject d) { return sess(e, a, d); }
F(PLUS_1NetworkSessionCheckout)(EA, jobject d) { return sess(e, a, d); }
F(PLUS_1NetworkSessionCheckin)(EA, jobject d) { return sess(e, a, d); }

F(PLUS_1NetworkSessionGetCurrent)(EA, jobject d) {
    CTX;
    return rc(e, x->sess ? setdoc(e, d, cp(x->sess)) : NOSESS);
}

F(PLUS_1NetworkSessionClose)(EA) { CTX; return rc(e, drop(&x->sess)); }
F(PLUS_1NetworkSessionDispose)(EA) { CTX; return rc(e, drop(&x->sess)); }
