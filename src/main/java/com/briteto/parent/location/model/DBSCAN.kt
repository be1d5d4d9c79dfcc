/*
 * Groups a track into stay clusters. For each unvisited point, getNeighbors collects the unbroken
 * run of points within epsilon metres, walking outward in time on both sides. cluster keeps a run
 * that is large enough, and expandCluster first drops points already owned by an earlier cluster.
 * Points of a stored cluster are marked visited, so they never start another cluster.
 */
package com.briteto.parent.location.model

import kotlin.math.abs

object DBSCAN {
        val epsilon = 200.0  // 最大距离，单位米
        val minPoints = 10    // 最小点数，形成簇所需的最小点数

        // 检查点是否在任何已生成的簇中
        private fun isInAnyCluster(point: AppLocationTable, clusters: List<ClusterModel>): Boolean {
            // contains relies on equals, and AppLocationTable does not override it, so this checks
            // object identity.
            return clusters.any { it.neighbors.contains(point) }
        }

        // 扩展簇：不在任何已有簇中的邻域点加入当前簇
        private fun expandCluster(center: AppLocationTable, neighbors: List<AppLocationTable>, clusters: List<ClusterModel>): ClusterModel {
            val cluster = ClusterModel().apply {
                location = center
            }
            // The neighbourhood holds the centre already; adding it again would count it twice.

            // 复制 neighbors 列表
            val copiedNeighbors = ArrayList(neighbors)

            // Input order is kept, so the cluster stays in the time order that getNeighbors built,
            // and the result can be smaller than the run passed in.
            copiedNeighbors.forEach { neighbor ->
                if (!isInAnyCluster(neighbor, clusters)) {
                    cluster.neighbors.add(neighbor)
                }
            }
            return cluster
        }

        // 获取给定点的邻域点
        private fun getNeighbors(point: AppLocationTable, points: List<AppLocationTable>, eps: Double): ClusterModel {
            val clusterModel = mutableListOf<AppLocationTable>()
            clusterModel.add(point)

            // Points with the same timeMillis as the centre fall into neither list, so they never
            // join its run.
            val beforePoint = points.filter { it.timeMillis < point.timeMillis }
            val beforePointReverse = beforePoint.sortedByDescending { it.timeMillis }
            val afterPoint = points.filter { it.timeMillis > point.timeMillis }

            // The nearest earlier point is checked first, and break stops at the first point
            // beyond eps, so a point after the track left and came back is not counted.
            for (neighbor in beforePointReverse) {
                if (point.distanceTo(neighbor) <= eps) {
                    clusterModel.add(neighbor)
                } else {
                    break  // 如果距离超过阈值，直接退出
                }
            }

            // Sorting undoes the backward walk; e.g. centre t=5 with earlier points t=4 and t=3
            // gives [5,4,3], which becomes [3,4,5] before the later points are appended.
            if (clusterModel.size>1)
                clusterModel.sortBy { it.timeMillis }

            // 检查后邻域点
            for (neighbor in afterPoint) {
                if (point.distanceTo(neighbor) <= eps) {
                    clusterModel.add(neighbor)
                } else{
                    break  // 如果距离超过阈值，直接退出
                }
            }

            // 创建并返回 ClusterModel
            return ClusterModel().apply {
                location = point
                neighbors = clusterModel
            }
        }

        // 检查两个点之间的时间差是否在指定阈值内
        private fun isWithinTimeThreshold(point1: AppLocationTable, point2: AppLocationTable, timeThreshold: Long): Boolean {
            return abs(point1.timeMillis - point2.timeMillis) <= timeThreshold
        }

        // 聚类方法：对所有点进行 DBSCAN 聚类
        fun cluster(locations: List<AppLocationTable>, epsilon: Double, minPoints: Int): List<ClusterModel> {
            val clusters = mutableListOf<ClusterModel>()
            val visitedPoints = hashSetOf<AppLocationTable>()

            locations.forEach { point ->
                if (point in visitedPoints) return@forEach
                visitedPoints.add(point)

                val clusterModel = getNeighbors(point, locations,epsilon)
                // The raw run needs at least minPoints, but what remains after dropping owned
                // points needs more than minPoints; e.g. with minPoints 10, exactly 10 new points
                // is not stored.
                if (clusterModel.neighbors.size >= minPoints) {
                    val newCluster = expandCluster(clusterModel.location, clusterModel.neighbors, clusters)
                    if (newCluster.neighbors.size > minPoints) {
                        clusters.add(newCluster)
                        // The net effect is that every member of the stored cluster is visited;
                        // points of a rejected run stay unvisited and can still centre a later
                        // run.
                        visitedPoints.removeAll(newCluster.neighbors.toSet())
                        visitedPoints.addAll(newCluster.neighbors)
                    }
                }
            }
            return clusters
        }
    }
