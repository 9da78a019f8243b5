package standin;

import com.altaza.base.IHub;
import com.altaza.base.IKPI;
import com.altaza.base.module.ModuleBase;
import com.altaza.base.persist.SID;
import com.altaza.base.persist.Submit;
import com.altaza.base.util.Timestamp;
import com.altaza.framework.base.BaseTask;
import com.altaza.framework.base.FunctionStatus;
import com.altaza.framework.util.GlobleStaticHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 替身(stand-in)：平台的宿主程序，只做平台一方的事。
 * 加载平台装配 platform.xml 与一种网关的装配（mm7 / isag / smgp），设置 {@link GlobleStaticHandler#ctx}，
 * 在 Jetty 中提供 src/main/webapp 的 web.xml，调用模块的 init() 与 start()，定时运行各任务，
 * 然后执行键入的命令：submit、kpi、pause、resume、quit。
 */
public class HostStandIn {

	private static final Logger logger = LoggerFactory.getLogger(HostStandIn.class);

	/** 提交所用的客户端ID（须为平台客户端校验所知） */
	private static final int CLIENT_ID = 1;
	private static final String LONG_CODE = "8001";
	private static final String SERVICE_CODE = "MMS001";
	/** 默认有效期：一天 */
	private static final int DEFAULT_VALIDITY = 24 * 3600;

	private final ClassPathXmlApplicationContext ctx;
	private final Server jetty;
	private final ModuleBase module;
	private final IHub hub;
	private final SID sid;
	private final ScheduledExecutorService tasks = Executors.newSingleThreadScheduledExecutor();
	private final AtomicInteger clientSeq = new AtomicInteger();
	private long lastKpi = System.currentTimeMillis();

	public HostStandIn(String flavour, int webPort) throws Exception {
		ctx = new ClassPathXmlApplicationContext("platform.xml", flavour + "-gateway.xml");
		GlobleStaticHandler.ctx = ctx;
		jetty = new Server(new InetSocketAddress("127.0.0.1", webPort));
		WebAppContext web = new WebAppContext("src/main/webapp", "/");
		web.setParentLoaderPriority(true);
		jetty.setHandler(web);
		jetty.start();

		module = ctx.getBean(ModuleBase.class);
		hub = ctx.getBean(IHub.class);
		sid = ctx.getBean(SID.class);
		module.init();
		module.start();
		module.setStatus(FunctionStatus.START);
		for (BaseTask task : ctx.getBeansOfType(BaseTask.class).values()) {
			task.init();
			tasks.scheduleWithFixedDelay(() -> runTask(task), 0, task.getInterval(), TimeUnit.SECONDS);
		}
	}

	public ClassPathXmlApplicationContext getContext() {
		return ctx;
	}

	private static void runTask(BaseTask task) {
		try {
			task.start();
		} catch (Exception e) {
			logger.error("任务运行失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 执行一条命令，返回要打印的文字。
	 * submit &lt;mobile[,mobile…]&gt; &lt;title&gt; &lt;resourceId&gt; [&lt;individual JSON&gt;] [valid=&lt;秒&gt;]
	 */
	public String command(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "submit":
			return submit(Arrays.copyOfRange(words, 1, words.length));
		case "kpi":
			int seconds = (int) Math.max(1, (System.currentTimeMillis() - lastKpi) / 1000);
			lastKpi = System.currentTimeMillis();
			StringBuilder out = new StringBuilder();
			for (IKPI kpi : ctx.getBeansOfType(IKPI.class).values()) {
				kpi.refresh(seconds);
				out.append(kpi.getJsonResult());
			}
			return out.toString();
		case "pause":
			module.pause();
			return "paused";
		case "resume":
			module.resume();
			return "resumed";
		case "quit":
			quit();
			return "bye";
		case "":
			return "";
		default:
			return "commands: submit <mobile[,mobile...]> <title> <resourceId> [<individual JSON>] [valid=<seconds>] | kpi | pause | resume | quit";
		}
	}

	private String submit(String[] args) {
		if (args.length < 3) {
			return "usage: submit <mobile[,mobile...]> <title> <resourceId> [<individual JSON>] [valid=<seconds>]";
		}
		int validity = DEFAULT_VALIDITY;
		String individual = "";
		for (int i = 3; i < args.length; i++) {
			if (args[i].startsWith("valid=")) {
				validity = Integer.parseInt(args[i].substring(6));
			} else {
				individual = args[i];
			}
		}
		int now = Timestamp.nowLxt();
		Submit submit = new Submit();
		submit.sid(sid.current());
		submit.setClientID(CLIENT_ID);
		submit.setClientSeq(clientSeq.incrementAndGet());
		submit.setSysSeq(submit.getClientSeq());
		submit.setMobile(args[0].split(","));
		submit.setTitle(args[1]);
		submit.setRID(args[2]);
		submit.setIndividual(individual);
		// 个性化彩信的消息格式为 33
		submit.setMsgFmt((byte) (individual.isEmpty() ? 0 : 33));
		submit.setCont(args[1] + "|" + args[2] + (individual.isEmpty() ? "" : "|" + individual));
		submit.setLongCode(LONG_CODE);
		submit.setServiceCode(SERVICE_CODE);
		submit.setRecvTime(now);
		submit.setOverTime(now + validity);
		hub.enter(submit, true);
		return "submitted sid=" + submit.sid();
	}

	/** 停止模块、任务与 Jetty，关闭 Spring 容器（统计数据在其 destroy 中保存） */
	public void quit() throws Exception {
		module.stop();
		tasks.shutdownNow();
		jetty.stop();
		ctx.close();
	}

	/** 用法：HostStandIn [mm7|isag|smgp]，Jetty 端口由 -Dweb.port 指定（默认 18090） */
	public static void main(String[] args) throws Exception {
		String flavour = args.length > 0 ? args[0] : "mm7";
		HostStandIn host = new HostStandIn(flavour, Integer.getInteger("web.port", 18090));
		System.out.println("host stand-in: " + flavour + " gateway started; type submit, kpi, pause, resume or quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			System.out.println(host.command(line));
			if (line.trim().equals("quit")) {
				return;
			}
		}
		host.quit();
	}
}
