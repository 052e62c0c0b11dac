/*
 * Stand-in (stub) for the WeChat Pay API v3 server, which cannot be reached from here. It serves,
 * on loopback under /v3, the endpoints that the 006_v3 client library calls, written from those
 * callers. Every request must carry a WECHATPAY2-SHA256-RSA2048 Authorization that verifies with
 * the merchant certificate (wxpay/merchant_cert.pem, whose CN is the merchant id); a bad one is
 * refused with an error reply. It keeps what it is sent in memory, answers from that state and
 * signs every reply with the platform key (wxpay/platform_key.pem) in Wechatpay-* headers.
 *
 * Start: mvn -q -f stubs/wxpay-server compile exec:java [-Dexec.args=PORT]   (default port 8090)
 */
package com.talromex.experiment.stubs.wxpay;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers signed WeChat Pay v3 calls from an in-memory model. handle reads the body, and for the
 * media upload it splits the multipart body and takes its meta part as the signed text. It then
 * verifies the Authorization, parses the JSON, and route dispatches on method and path to a
 * handler that reads and updates the shared concurrent maps and the id counter. A handler refuses
 * a request by throwing Refusal, which handle turns into a code-and-message error reply with that
 * HTTP status; other unreadable requests become 400 replies and remaining failures 500. Every
 * reply, error or not, goes out through send, which adds the platform-key signature headers.
 */
public class WxPayStubServer {

	public static final String SCHEMA = "WECHATPAY2-SHA256-RSA2048";
	/** Classpath resources: the stand-in's key pairs and the merchant's API v3 key. */
	public static final String MERCHANT_KEY = "wxpay/merchant_key.pem";
	public static final String MERCHANT_CERT = "wxpay/merchant_cert.pem";
	public static final String PLATFORM_KEY = "wxpay/platform_key.pem";
	public static final String PLATFORM_CERT = "wxpay/platform_cert.pem";
	public static final String API_V3_KEY = "wxpay/api_v3_key.txt";

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
			.withZone(ZoneOffset.ofHours(8));
	private static final Pattern AUTH_FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static final Pattern APPLYMENT = Pattern.compile("/v3/ecommerce/applyments/(?:out-request-no/([^/]+)|(\\d+))");
	private static final Pattern COUPONS = Pattern.compile("/v3/marketing/favor/users/([^/]+)/coupons");

	private final HttpServer server;
	private final X509Certificate merchantCert;
	private final String merchantId;
	private final X509Certificate platformCert;
	private final PrivateKey platformKey;
	private final byte[] apiV3Key;
	private final SecureRandom random = new SecureRandom();
	private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

	/** Coupons sent, per openid. */
	private final Map<String, List<ObjectNode>> coupons = new ConcurrentHashMap<>();
	/** Media ids of uploaded files, per SHA-256 digest of the file. */
	private final Map<String, String> mediaIds = new ConcurrentHashMap<>();
	/** Applyments by applyment id, and their ids by out_request_no. */
	private final Map<String, ObjectNode> applyments = new ConcurrentHashMap<>();
	private final Map<String, String> applymentIds = new ConcurrentHashMap<>();
	/** Prepay ids by combine_out_trade_no; sub-orders (sub_mchid, total, refunded) by out_trade_no. */
	private final Map<String, String> prepayIds = new ConcurrentHashMap<>();
	private final Map<String, ObjectNode> orders = new ConcurrentHashMap<>();
	/** Profit-sharing receivers ("type:account"), share orders by out_order_no, finished transactions. */
	private final Map<String, ObjectNode> receivers = new ConcurrentHashMap<>();
	private final Map<String, ObjectNode> shares = new ConcurrentHashMap<>();
	private final Map<String, String> finished = new ConcurrentHashMap<>();

	/** A request refused with an error reply: HTTP status, error code and message. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;
		final String code;

		Refusal(int status, String code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	public WxPayStubServer(int port) throws IOException, GeneralSecurityException {
		merchantCert = certificate(MERCHANT_CERT);
		Matcher cn = Pattern.compile("CN=([^,]+)").matcher(merchantCert.getSubjectX500Principal().getName());
		merchantId = cn.find() ? cn.group(1) : "";
		platformCert = certificate(PLATFORM_CERT);
		String pem = resource(PLATFORM_KEY).replaceAll("-----[A-Z ]+-----|\\s", "");
		platformKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
		apiV3Key = resource(API_V3_KEY).trim().getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v3/", this::handle);
	}

	public static void main(String[] args) throws Exception {
		WxPayStubServer stub = new WxPayStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		stub.start();
		System.out.println("WeChat Pay v3 stand-in listening on " + stub.getBaseUrl() + " (Ctrl-C stops it)");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL to point the client at, e.g. http://127.0.0.1:8090/v3. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/v3";
	}

	/** Reads a classpath resource of this stand-in as text. */
	public static String resource(String name) throws IOException {
		try (InputStream in = WxPayStubServer.class.getClassLoader().getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static X509Certificate certificate(String name) throws IOException, GeneralSecurityException {
		return (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(resource(name).getBytes(StandardCharsets.UTF_8)));
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] raw = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			Map<String, byte[]> parts = path.equals("/v3/merchant/media/upload")
					? multipart(ex.getRequestHeaders().getFirst("Content-Type"), raw) : null;
			// For the upload, the signed body is the "meta" part, not the whole multipart body.
			String body = new String(parts != null ? parts.getOrDefault("meta", new byte[0]) : raw, StandardCharsets.UTF_8);
			checkAuthorization(ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestMethod(),
					query == null ? path : path + "?" + query, body);
			JsonNode request = body.isEmpty() ? JSON.createObjectNode() : JSON.readTree(body);
			send(ex, 200, JSON.writeValueAsString(route(ex.getRequestMethod(), path, params(query), request, parts)));
		} catch (Refusal r) {
			send(ex, r.status, error(r.code, r.getMessage()));
		} catch (IOException e) {
			send(ex, 400, error("PARAM_ERROR", "unreadable request: " + e.getMessage()));
		} catch (Exception e) {
			send(ex, 500, error("SYSTEM_ERROR", String.valueOf(e)));
		}
	}

	private JsonNode route(String method, String path, Map<String, String> params, JsonNode request,
			Map<String, byte[]> parts) throws Exception {
		Matcher m;
		if (method.equals("GET") && path.equals("/v3/certificates")) {
			return certificates();
		} else if ((m = COUPONS.matcher(path)).matches()) {
			String openid = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8);
			return method.equals("POST") ? sendCoupon(openid, request) : queryCoupons(openid, params);
		} else if (method.equals("POST") && parts != null) {
			return upload(request, parts);
		} else if (method.equals("POST") && path.equals("/v3/ecommerce/applyments/")) {
			return applyment(request);
		} else if (method.equals("GET") && (m = APPLYMENT.matcher(path)).matches()) {
			String id = m.group(1) != null ? applymentIds.get(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8)) : m.group(2);
			ObjectNode found = id == null ? null : applyments.get(id);
			if (found == null) {
				throw new Refusal(404, "RESOURCE_NOT_EXISTS", "no such applyment");
			}
			return found;
		} else if (method.equals("POST") && path.equals("/v3/combine-transactions/jsapi")) {
			return combinePay(request);
		} else if (method.equals("POST") && path.equals("/v3/ecommerce/refunds/apply")) {
			return refund(request);
		} else if (method.equals("POST") && path.equals("/v3/ecommerce/profitsharing/receivers/add")) {
			need(request, "appid");
			ObjectNode receiver = JSON.createObjectNode().put("type", need(request, "type")).put("account", need(request, "account"));
			receivers.put(receiver.get("type").asText() + ":" + receiver.get("account").asText(), receiver);
			return receiver;
		} else if (method.equals("POST") && path.equals("/v3/ecommerce/profitsharing/orders")) {
			return share(request);
		} else if (method.equals("POST") && path.equals("/v3/ecommerce/profitsharing/finish-order")) {
			return finish(request);
		}
		throw new Refusal(404, "NOT_FOUND", "no such endpoint: " + method + " " + path);
	}

	/** Checks the Authorization against the merchant certificate; refuses a bad one. */
	void checkAuthorization(String authorization, String method, String pathQuery, String body)
			throws GeneralSecurityException {
		if (authorization == null || !authorization.startsWith(SCHEMA + " ")) {
			throw new Refusal(401, "SIGN_ERROR", "Authorization is missing or not " + SCHEMA);
		}
		Map<String, String> f = new HashMap<>();
		Matcher m = AUTH_FIELD.matcher(authorization);
		while (m.find()) {
			f.put(m.group(1), m.group(2));
		}
		if (!merchantId.equals(f.get("mchid"))) {
			throw new Refusal(401, "SIGN_ERROR", "unknown mchid: " + f.get("mchid"));
		}
		String serial = f.getOrDefault("serial_no", "");
		if (!serial.matches("[0-9A-Fa-f]+") || !merchantCert.getSerialNumber().equals(new BigInteger(serial, 16))) {
			throw new Refusal(401, "SIGN_ERROR", "no merchant certificate with serial_no " + serial);
		}
		long timestamp = f.getOrDefault("timestamp", "").matches("\\d{1,12}") ? Long.parseLong(f.get("timestamp")) : 0;
		if (Math.abs(Instant.now().getEpochSecond() - timestamp) > 300) {
			throw new Refusal(401, "SIGN_ERROR", "timestamp is missing or out of date");
		}
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(merchantCert);
		verifier.update((method + "\n" + pathQuery + "\n" + timestamp + "\n" + f.get("nonce_str") + "\n" + body + "\n")
				.getBytes(StandardCharsets.UTF_8));
		byte[] signature;
		try {
			signature = Base64.getDecoder().decode(f.getOrDefault("signature", ""));
		} catch (IllegalArgumentException e) {
			signature = new byte[0];
		}
		if (!verifier.verify(signature)) {
			throw new Refusal(401, "SIGN_ERROR", "signature does not verify");
		}
	}

	/** The Wechatpay-* headers that sign a reply body with the platform key. */
	public Map<String, String> replyHeaders(String body) throws GeneralSecurityException {
		String timestamp = String.valueOf(Instant.now().getEpochSecond());
		String nonce = UUID.randomUUID().toString().replace("-", "");
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(platformKey);
		signer.update((timestamp + "\n" + nonce + "\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
		Map<String, String> headers = new LinkedHashMap<>();
		headers.put("Request-ID", UUID.randomUUID().toString());
		headers.put("Wechatpay-Serial", platformCert.getSerialNumber().toString(16).toUpperCase());
		headers.put("Wechatpay-Timestamp", timestamp);
		headers.put("Wechatpay-Nonce", nonce);
		headers.put("Wechatpay-Signature", Base64.getEncoder().encodeToString(signer.sign()));
		return headers;
	}

	private void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		try {
			replyHeaders(body).forEach(ex.getResponseHeaders()::set);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String error(String code, String message) throws IOException {
		return JSON.writeValueAsString(JSON.createObjectNode().put("code", code).put("message", message));
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** A text field the endpoint needs; refuses the request when it is missing or blank. */
	static String need(JsonNode node, String field) {
		String value = node.path(field).asText("");
		if (value.isBlank()) {
			throw new Refusal(400, "PARAM_ERROR", field + " is required");
		}
		return value;
	}

	/** A positive amount (in cents) the endpoint needs. */
	static long needAmount(JsonNode node, String field) {
		long value = node.path(field).asLong(0);
		if (!node.path(field).isIntegralNumber() || value <= 0) {
			throw new Refusal(400, "PARAM_ERROR", field + " must be a positive amount");
		}
		return value;
	}

	String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	static String now() {
		return RFC3339.format(Instant.now());
	}

	/** The platform certificate, encrypted with the merchant's API v3 key (AEAD_AES_256_GCM). */
	private JsonNode certificates() throws Exception {
		byte[] nonce = new byte[12];
		random.nextBytes(nonce);
		String nonceText = Base64.getEncoder().encodeToString(nonce).substring(0, 12);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(apiV3Key, "AES"),
				new GCMParameterSpec(128, nonceText.getBytes(StandardCharsets.UTF_8)));
		cipher.updateAAD("certificate".getBytes(StandardCharsets.UTF_8));
		String ciphertext = Base64.getEncoder().encodeToString(cipher.doFinal(resource(PLATFORM_CERT).getBytes(StandardCharsets.UTF_8)));
		ObjectNode cert = JSON.createObjectNode()
				.put("serial_no", platformCert.getSerialNumber().toString(16).toUpperCase())
				.put("effective_time", RFC3339.format(platformCert.getNotBefore().toInstant()))
				.put("expire_time", RFC3339.format(platformCert.getNotAfter().toInstant()));
		cert.putObject("encrypt_certificate").put("algorithm", "AEAD_AES_256_GCM").put("nonce", nonceText)
				.put("associated_data", "certificate").put("ciphertext", ciphertext);
		ObjectNode reply = JSON.createObjectNode();
		reply.putArray("data").add(cert);
		return reply;
	}

	private JsonNode sendCoupon(String openid, JsonNode request) {
		ObjectNode coupon = JSON.createObjectNode()
				.put("stock_creator_mchid", need(request, "stock_creator_mchid"))
				.put("stock_id", need(request, "stock_id")).put("coupon_id", newId());
		need(request, "out_request_no");
		need(request, "appid");
		// The coupon type and the no_cash and singleitem flags are fixed here whatever the stock
		// says, and the status stays SENDED because nothing here ever uses a coupon; WeChat Pay
		// reports these values from the stock's settings and from the coupon's later use.
		coupon.put("status", "SENDED").put("create_time", now()).put("coupon_type", "NORMAL")
				.put("no_cash", false).put("singleitem", false);
		if (request.has("coupon_value")) {
			coupon.putObject("normal_coupon_information").put("coupon_amount", needAmount(request, "coupon_value"))
					.put("transaction_minimum", request.path("coupon_minimum").asLong(0));
		}
		coupons.computeIfAbsent(openid, k -> new ArrayList<>()).add(coupon);
		return JSON.createObjectNode().put("coupon_id", coupon.get("coupon_id").asText());
	}

	private JsonNode queryCoupons(String openid, Map<String, String> params) {
		if (params.getOrDefault("appid", "").isEmpty()) {
			throw new Refusal(400, "PARAM_ERROR", "appid is required");
		}
		int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode c : coupons.getOrDefault(openid, List.of())) {
			if (matches(c, "stock_id", params.get("stock_id")) && matches(c, "status", params.get("status"))
					&& matches(c, "stock_creator_mchid", params.get("creator_mchid"))) {
				found.add(c);
			}
		}
		ObjectNode reply = JSON.createObjectNode();
		ArrayNode data = reply.putArray("data");
		found.stream().skip(offset).limit(limit).forEach(data::add);
		return reply.put("total_count", found.size()).put("offset", offset).put("limit", limit);
	}

	private static boolean matches(JsonNode node, String field, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(node.path(field).asText());
	}

	/** Splits a multipart/form-data body into its parts by name, at the boundary its Content-Type names. */
	private static Map<String, byte[]> multipart(String contentType, byte[] raw) {
		String text = new String(raw, StandardCharsets.ISO_8859_1);
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (!boundary.find() || !text.startsWith("--" + boundary.group(1) + "\r\n")) {
			throw new Refusal(400, "PARAM_ERROR", "not a multipart/form-data body with the boundary of its Content-Type");
		}
		String delimiter = "\r\n--" + boundary.group(1);
		Map<String, byte[]> parts = new HashMap<>();
		for (String part : ("\r\n" + text).split(Pattern.quote(delimiter))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (headerEnd >= 0 && name.find() && name.start() < headerEnd) {
				parts.put(name.group(1), part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}

	private JsonNode upload(JsonNode meta, Map<String, byte[]> parts) throws GeneralSecurityException {
		need(meta, "filename");
		byte[] file = parts.get("file");
		if (file == null || file.length == 0) {
			throw new Refusal(400, "PARAM_ERROR", "file is required");
		}
		StringBuilder digest = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(file)) {
			digest.append(String.format("%02x", b));
		}
		if (!digest.toString().equalsIgnoreCase(need(meta, "sha256"))) {
			throw new Refusal(400, "PARAM_ERROR", "sha256 does not match the file sent");
		}
		String mediaId = mediaIds.computeIfAbsent(digest.toString(), d -> "stub-media-" + newId());
		return JSON.createObjectNode().put("media_id", mediaId);
	}

	/** Keeps a submitted applyment, in state CHECKING; the same out_request_no gives the same one. */
	private JsonNode applyment(JsonNode request) {
		String outRequestNo = need(request, "out_request_no");
		need(request, "organization_type");
		need(request, "merchant_shortname");
		String id = applymentIds.computeIfAbsent(outRequestNo, no -> {
			String newId = newId();
			// The applyment stays in CHECKING for good, since no call in this stub moves it on,
			// whereas WeChat Pay takes an applyment on through later review states; a client that
			// waits for a final state never sees one here.
			applyments.put(newId, JSON.createObjectNode().put("applyment_id", newId).put("out_request_no", no)
					.put("applyment_state", "CHECKING").put("applyment_state_desc", "资料校验中"));
			return newId;
		});
		return JSON.createObjectNode().put("applyment_id", id).put("out_request_no", outRequestNo);
	}

	/** Remembers the sub-orders of a combined JSAPI payment and answers its prepay id. */
	private JsonNode combinePay(JsonNode request) {
		need(request, "combine_appid");
		need(request, "combine_mchid");
		String combineNo = need(request, "combine_out_trade_no");
		JsonNode subOrders = request.path("sub_orders");
		if (!subOrders.isArray() || subOrders.isEmpty()) {
			throw new Refusal(400, "PARAM_ERROR", "sub_orders is required");
		}
		if (prepayIds.containsKey(combineNo)) {
			return JSON.createObjectNode().put("prepay_id", prepayIds.get(combineNo));
		}
		List<ObjectNode> checked = new ArrayList<>();
		for (JsonNode sub : subOrders) {
			need(sub, "mchid");
			need(sub, "description");
			String outTradeNo = need(sub, "out_trade_no");
			if (orders.containsKey(outTradeNo)) {
				throw new Refusal(400, "INVALID_REQUEST", "out_trade_no " + outTradeNo + " is already used");
			}
			checked.add(JSON.createObjectNode().put("out_trade_no", outTradeNo).put("sub_mchid", need(sub, "sub_mchid"))
					.put("total", needAmount(sub.path("amount"), "total_amount")).put("refunded", 0));
		}
		// Sub-orders are stored as refundable as soon as the prepay id is issued, because this
		// stub has no payment step; refunds against them are accepted at once, unlike WeChat Pay,
		// which refunds only orders that were paid.
		checked.forEach(order -> orders.put(order.get("out_trade_no").asText(), order));
		String prepayId = "wx" + newId();
		prepayIds.put(combineNo, prepayId);
		return JSON.createObjectNode().put("prepay_id", prepayId);
	}

	/** Refunds part of a sub-order: never more than what remains of its total. */
	private JsonNode refund(JsonNode request) {
		String subMchid = need(request, "sub_mchid");
		String outRefundNo = need(request, "out_refund_no");
		ObjectNode order = orders.get(need(request, "out_trade_no"));
		if (order == null || !order.get("sub_mchid").asText().equals(subMchid)) {
			throw new Refusal(404, "ORDER_NOT_EXIST", "no such order of this sub-merchant");
		}
		long refund = needAmount(request.path("amount"), "refund");
		if (needAmount(request.path("amount"), "total") != order.get("total").asLong()) {
			throw new Refusal(400, "PARAM_ERROR", "amount.total is not the order's total");
		}
		long refunded = order.get("refunded").asLong();
		if (refunded + refund > order.get("total").asLong()) {
			throw new Refusal(403, "NOT_ENOUGH", "refund exceeds what remains of the order: " + (order.get("total").asLong() - refunded));
		}
		order.put("refunded", refunded + refund);
		ObjectNode reply = JSON.createObjectNode().put("refund_id", "50" + newId()).put("out_refund_no", outRefundNo)
				.put("create_time", now());
		reply.putObject("amount").put("refund", refund).put("payer_refund", refund)
				.put("currency", request.path("amount").path("currency").asText("CNY"));
		return reply;
	}

	/**
	 * Applies a profit share to added receivers, unless the transaction's sharing is finished; the
	 * same out_order_no gives the same order.
	 */
	private JsonNode share(JsonNode request) {
		need(request, "appid");
		String transactionId = need(request, "transaction_id");
		String outOrderNo = need(request, "out_order_no");
		JsonNode list = request.path("receivers");
		if (!list.isArray() || list.isEmpty()) {
			throw new Refusal(400, "PARAM_ERROR", "receivers is required");
		}
		if (shares.containsKey(outOrderNo)) {
			return shares.get(outOrderNo);
		}
		if (finished.containsKey(transactionId)) {
			throw new Refusal(400, "INVALID_REQUEST", "profit sharing of this transaction is finished");
		}
		// Each receiver's amount is only checked to be positive and is never set against the
		// transaction, which this stub does not look up, so a share larger than any payment is
		// accepted; WeChat Pay limits shares to what the transaction still has to share.
		for (JsonNode receiver : list) {
			String key = need(receiver, "type") + ":" + need(receiver, "receiver_account");
			needAmount(receiver, "amount");
			need(receiver, "description");
			if (!receivers.containsKey(key)) {
				throw new Refusal(400, "RECEIVER_INVALID", "receiver " + key + " is not added");
			}
		}
		ObjectNode reply = shareReply(request, transactionId, outOrderNo);
		shares.put(outOrderNo, reply);
		if (request.path("finish").asBoolean(false)) {
			finished.put(transactionId, outOrderNo);
		}
		return reply;
	}

	/** Finishes the profit sharing of a transaction; a second finish is refused. */
	private JsonNode finish(JsonNode request) {
		need(request, "sub_mchid");
		String transactionId = need(request, "transaction_id");
		String outOrderNo = need(request, "out_order_no");
		need(request, "description");
		if (finished.putIfAbsent(transactionId, outOrderNo) != null) {
			throw new Refusal(400, "INVALID_REQUEST", "profit sharing of this transaction is finished");
		}
		return shareReply(request, transactionId, outOrderNo);
	}

	private ObjectNode shareReply(JsonNode request, String transactionId, String outOrderNo) {
		return JSON.createObjectNode().put("sub_mchid", need(request, "sub_mchid")).put("transaction_id", transactionId)
				.put("out_order_no", outOrderNo).put("order_id", "30" + newId());
	}
}
