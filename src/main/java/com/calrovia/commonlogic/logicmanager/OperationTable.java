/*
 * Registry of pending operations, indexed two ways: by category and message, and by generated id.
 * add assigns the id and inserts into both indexes, and get reads only the id index. remove must
 * get the same category used in add, because it drops the id entry only after finding the
 * operation in that category's lists.
 */
package com.calrovia.commonlogic.logicmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 操作对象队列
 */
public class OperationTable {
	/** Random */
	private static Random random = new Random();
	/** id序号的模数 */
	private static int idModulus = 10000;
	/** 按照类别分类对象 */
	private Map<String, Map<String, List<Operation>>> operationsByCategory = new HashMap<String, Map<String, List<Operation>>>();
	/** 按id保存的队列 */
	private Map<Long, Operation> operationsById = new HashMap<Long, Operation>();
	/** counter */
	private long counter = 0;

	/**
	 * Package-private, so tables are created only inside this package, as BaseLogicManager does.
	 */
	OperationTable() {
	}

	/**
	 * 添加Operation
	 * 
	 * @param categoryName 类别名字
	 * @param operation operation操作对象
	 * 
	 * @return long Operation id
	 */
	public long add(String categoryName, Operation operation) {
		// Stays 0 when the operation or category is null, and then nothing is stored.
		long id = 0;
		if (operation != null && categoryName != null) {
			Map<String, List<Operation>> operationByCategory = null;
			if (operationsByCategory.containsKey(categoryName)) {
				operationByCategory = operationsByCategory.get(categoryName);
			} else {
				operationByCategory = new HashMap<String, List<Operation>>();
				operationsByCategory.put(categoryName, operationByCategory);
			}

			List<Operation> operationListByAction = null;
			// getMessage turns a null or empty message into "", so all such operations share one
			// list.
			String message = operation.getMessage();
			if (operationByCategory.containsKey(message)) {
				operationListByAction = operationByCategory.get(message);
			} else {
				operationListByAction = new ArrayList<Operation>();
				operationByCategory.put(message, operationListByAction);
			}

			// The id is set before insertion so that both indexes refer to the same value.
			operation.setId(this.nextId());
			operationListByAction.add(operation);

			operationsById.put(operation.getId(), operation);

			id = operation.getId();
		}

		return id;
	}

	/**
	 * 根据id获取Operation
	 * 
	 * @param id id编号
	 * 
	 * @return Operation操作对象
	 */
	public Operation get(long id) {
		if (operationsById.containsKey(id)) {
			return operationsById.get(id);

		}

		return null;
	}

	/**
	 * 根据id删除Operation
	 * 
	 * @param categoryName 类别名字
	 * @param id id编号
	 */
	public void remove(String categoryName, long id) {
		Operation operation = get(id);
		if (operation != null && categoryName != null) {
			Map<String, List<Operation>> operationCatagory = null;

			if (operationsByCategory.containsKey(categoryName)) {
				operationCatagory = operationsByCategory.get(categoryName);
			}

			if (operationCatagory != null) {
				for (String action : operationCatagory.keySet()) {
					List<Operation> operations = operationCatagory.get(action);
					// List.remove uses equals, which Operation does not override, so only this
					// exact instance matches. If no list in the category holds it, the id entry
					// stays.
					if (operations.remove(operation)) {
						operationsById.remove(operation.getId());
						return;
					}
				}
			}
		}
	}

	/**
	 * 生成下一个id
	 * 
	 * @return id
	 */
	private long nextId() {
		// The counter wraps through the modulus, so 10000 becomes 0.
		counter++;
		long id = counter % idModulus;

		long timestamp = System.currentTimeMillis();
		long rand = random.nextInt(Integer.MAX_VALUE);

		// The digits of timestamp + rand are followed by the counter digits. For example, 1000 +
		// 500 with counter 3 gives "15003".
		String idString = "" + (timestamp + rand) + id;

		try {
			id = Long.parseLong(idString);
		} catch (Exception e) {
			// If the concatenated digits exceed the long range, parseLong throws and the plain sum
			// is used instead.
			id = timestamp + rand + id;
		}

		return id;
	}
}
