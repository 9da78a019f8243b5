package com.altaza.base;

import com.altaza.base.module.ModuleBase;
import com.altaza.base.persist.AbstractEntity;
import com.altaza.base.persist.CoreVisitor;
import com.altaza.base.persist.Deliver;
import com.altaza.base.persist.Report;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.Submit;
import com.techcenter.msgqueue.IMsgQueue;
import com.techcenter.util.chain.ISimpleFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身(stand-in)：代替平台的消息转发总线。
 * 按 sid 保存实体；Submit 交给模块；Deliver/Report 首次进入时暂存并送入预处理队列，
 * 再次进入(或 Resp 进入)时经过入总线过滤链后投递：打印一行并记入 {@link #getDelivered()}。
 */
public class Hub implements IHub {
	private static final Logger logger = LoggerFactory.getLogger(Hub.class);

	private ModuleBase module;
	private IMsgQueue<Long> preDeliverQueue;
	private IMsgQueue<Long> preReportQueue;
	private List<ISimpleFilter> inFilters = new ArrayList<ISimpleFilter>();

	/** 按 sid 保存的实体 */
	private final Map<Long, IEntity> store = new ConcurrentHashMap<Long, IEntity>();
	/** 已暂存的 Deliver/Report 对象(按对象身份) → 暂存时的 sid */
	private final Map<IEntity, Long> parked = Collections.synchronizedMap(new IdentityHashMap<IEntity, Long>());
	/** 已投递的实体 */
	private final List<IEntity> delivered = new CopyOnWriteArrayList<IEntity>();

	@Override
	public IEntity read(long sid, boolean b) {
		return store.get(sid);
	}

	@Override
	public int enter(IEntity e, boolean b) {
		if (e instanceof Resp) {
			deliver(e);
		} else if (e instanceof Submit) {
			Submit submit = (Submit) e;
			submit.proc((short) module.getId());
			store.put(submit.sid(), submit);
			module.pushEntity(submit);
		} else if (e instanceof Deliver || e instanceof Report) {
			Long parkedSid = parked.remove(e);
			if (parkedSid == null) {
				// 首次进入：暂存并交给预处理队列
				parked.put(e, e.sid());
				store.put(e.sid(), e);
				(e instanceof Deliver ? preDeliverQueue : preReportQueue).send(e.sid());
				logger.debug("暂存并送入预处理队列: {}", e);
			} else {
				store.remove(parkedSid);
				deliver(e);
			}
		} else {
			deliver(e);
		}
		return 0;
	}

	/** 运行入总线过滤链并投递 */
	private void deliver(IEntity e) {
		for (ISimpleFilter filter : inFilters) {
			if (filter.dealObject(e)) {
				break;
			}
		}
		store.remove(e.sid());
		delivered.add(e);
		System.out.println(line(e));
	}

	/** HUB <Type> sid=.. mobile=.. status=.. msgID=.. error=.. */
	private String line(IEntity e) {
		AbstractEntity a = (AbstractEntity) e;
		String status = "-";
		String error = "-";
		if (e instanceof Resp) {
			status = String.valueOf(((Resp) e).getRespStatus());
		} else if (e instanceof Report) {
			status = String.valueOf(((Report) e).getReportStatus());
			error = ((Report) e).getErrorCode();
		}
		return "HUB " + e.getClass().getSimpleName() + " sid=" + e.sid() + " mobile=" + a.getMobileAll()
				+ " status=" + status + " msgID=" + a.getMsgID() + " error=" + error;
	}

	@Override
	public void discard(IEntity e) {
		store.remove(e.sid());
	}

	/** n 为平台的计数参数，替身不用 */
	@Override
	public void accept(long sid, CoreVisitor visitor, int n, boolean b) {
		IEntity e = store.get(sid);
		if (e != null) {
			visitor.visit((AbstractEntity) e);
		}
	}

	/** 已投递的实体(按投递顺序) */
	public List<IEntity> getDelivered() {
		return delivered;
	}

	public void setModule(ModuleBase module) {
		this.module = module;
	}

	public void setPreDeliverQueue(IMsgQueue<Long> preDeliverQueue) {
		this.preDeliverQueue = preDeliverQueue;
	}

	public void setPreReportQueue(IMsgQueue<Long> preReportQueue) {
		this.preReportQueue = preReportQueue;
	}

	public void setInFilters(List<ISimpleFilter> inFilters) {
		this.inFilters = inFilters;
	}
}
