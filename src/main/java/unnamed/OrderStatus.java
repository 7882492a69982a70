package unnamed;

/** 订单状态（服务端订单查询的结果） */
public class OrderStatus {
}
